/*
 * Groups a subscription's info, alert settings and contact info into one object. The outer class
 * has only getters, so its private fields can be filled only through the nested Builder.
 */
package com.fendaria.common.service.core.model;

public class ShareSubscription
{
    private SubscriptionAlertSettings alertSettings;
    private ContactInfo contactInfo;
    private SubscriptionInfo subscriptionInfo;

    public SubscriptionAlertSettings getAlertSettings ()
    {
        return alertSettings;
    }

    public ContactInfo getContactInfo ()
    {
        return contactInfo;
    }

    public SubscriptionInfo getSubscriptionInfo ()
    {
        return subscriptionInfo;
    }

    @Override
    public String toString ()
    {
        // String concatenation prints null for any part that was never
        // set.
        return "ShareSubscription{" +
                "subscriptionInfo=" + subscriptionInfo +
                ", alertSettings=" + alertSettings +
                ", contactInfo=" + contactInfo +
                '}';
    }

    /**
     * Wraps one instance created up front, so build returns that same object every time, and a
     * setter called after build changes the subscription already handed out.
     */
    public static class Builder
    {
        private final ShareSubscription subscription = new ShareSubscription();

        /**
         * Nothing is checked here: parts that were never set stay null and build still succeeds.
         */
        public ShareSubscription build()
        {
            return subscription;
        }

        public Builder setAlertSettings (final SubscriptionAlertSettings settings)
        {
            subscription.alertSettings = settings;
            return this;
        }

        public Builder setContactInfo (final ContactInfo info)
        {
            subscription.contactInfo = info;
            return this;
        }

        public Builder setSubscriptionInfo(final SubscriptionInfo subscriptionInfo)
        {
            subscription.subscriptionInfo = subscriptionInfo;
            return this;
        }
    }
}
