/*
 * Mutable record of one share subscription. It holds ids for the subscription, contact, subscriber
 * and invitation; creation, modification and invite-expiry times as text; an enabled flag, a
 * state, a permissions number, display and contact names, and a monitoring-session flag. The state
 * is stored as its number, and getState converts it back to ShareSubscriberState. Instances come
 * from the default constructor, the all-field constructor, or the Builder, which starts from a
 * default instance and writes fields directly. Fields have package access, so other classes in
 * this package can read and write them without the setters.
 */
package com.fendaria.common.service.core.model;

import java.util.Date;
import java.util.UUID;

public class SubscriptionInfo
{
    /**
     * Default constructor
     */
    public SubscriptionInfo()
    {
        // All four UUID fields start as new UUID(0L, 0L), so none of them is null on a default
        // instance.
        SubscriptionId = new UUID (0L,0L);
        // Each time field is set to the current time as Date.toString text in the JVM's default
        // time zone. The three calls are separate, so their values can differ if a second boundary
        // falls between them.
        DateTimeCreated = (new Date()).toString();
        DateTimeModified = (new Date()).toString();
        IsEnabled = true;
        // A new subscription starts in Unknown, stored as its number 0.
        State = ShareSubscriberState.Unknown.getStateNumber();
        InviteExpires = (new Date()).toString();
        // The two names start as the literal text "DisplayName" and "ContactName".
        DisplayName = "DisplayName";
        ContactId = new UUID (0L,0L);
        SubscriberId = new UUID (0L,0L);
        Permissions = 0;
        ContactName = "ContactName";
        IsMonitoringSessionActive = false;
        InvitationId = new UUID (0L,0L);
    }

    /**
     * Constructor setting every field
     */
    public SubscriptionInfo(final UUID SubscriptionId,
        final String DateTimeCreated,
        final String DateTimeModified,
        boolean IsEnabled,
        final ShareSubscriberState state,
        final String InviteExpires,
        final String DisplayName,
        final UUID ContactId,
        final UUID SubscriberId,
        final int Permissions,
        final String ContactName,
        final boolean IsMonitoringSessionActive,
        final UUID InvitationId)
    {
        this.SubscriptionId = SubscriptionId;
        this.DateTimeCreated = DateTimeCreated;
        this.DateTimeModified = DateTimeModified;
        this.IsEnabled = IsEnabled;
        // state is dereferenced, so a null state throws NullPointerException; every other argument
        // is stored as given, including null.
        this.State = state.getStateNumber();
        this.InviteExpires = InviteExpires;
        this.DisplayName = DisplayName;
        this.ContactId = ContactId;
        this.SubscriberId = SubscriberId;
        this.Permissions = Permissions;
        this.ContactName = ContactName;
        this.IsMonitoringSessionActive = IsMonitoringSessionActive;
        this.InvitationId = InvitationId;
    }

    public UUID getContactId()
    {
        return ContactId;
    }

    public String getContactName()
    {
        return ContactName;
    }

    public String getDateTimeCreated()
    {
        return DateTimeCreated;
    }

    public String getDateTimeModified()
    {
        return DateTimeModified;
    }

    public String getDisplayName()
    {
        return DisplayName;
    }

    public UUID getInvitationId()
    {
        return InvitationId;
    }

    public String getInviteExpires()
    {
        return InviteExpires;
    }

    public int getPermissions()
    {
        return Permissions;
    }

    /**
     * fromStateNumber returns null when State holds a number with no constant. That can happen
     * only if package code writes the field directly, since setState, the constructors and the
     * Builder all take the enum.
     */
    public ShareSubscriberState getState()
    {
        return ShareSubscriberState.fromStateNumber(State);
    }

    public UUID getSubscriberId()
    {
        return SubscriberId;
    }

    public UUID getSubscriptionId()
    {
        return SubscriptionId;
    }

    public boolean isEnabled()
    {
        return IsEnabled;
    }

    public boolean isMonitoringSessionActive()
    {
        return IsMonitoringSessionActive;
    }

    public void setContactId (final UUID contactId)
    {
        this.ContactId = contactId;
    }

    public void setContactName (final String contactName)
    {
        this.ContactName = contactName;
    }

    public void setDateTimeCreated (final String dateTimeCreated)
    {
        this.DateTimeCreated = dateTimeCreated;
    }

    public void setDateTimeModified (final String dateTimeModified)
    {
        this.DateTimeModified = dateTimeModified;
    }

    public void setDisplayName (final String displayName)
    {
        this.DisplayName = displayName;
    }

    public void setEnabled (final boolean isEnabled)
    {
        this.IsEnabled = isEnabled;
    }

    public void setInvitationId (final UUID invitationId)
    {
        this.InvitationId = invitationId;
    }

    public void setInviteExpires (final String inviteExpires)
    {
        this.InviteExpires = inviteExpires;
    }

    public void setMonitoringSessionActive (final boolean isMonitoringSessionActive)
    {
        this.IsMonitoringSessionActive = isMonitoringSessionActive;
    }

    public void setPermissions (final int permissions)
    {
        this.Permissions = permissions;
    }

    /**
     * A null state throws NullPointerException before anything changes.
     */
    public void setState (final ShareSubscriberState state)
    {
        this.State = state.getStateNumber();
    }

    public void setSubscriberId (final UUID subscriberId)
    {
        this.SubscriberId = subscriberId;
    }

    public void setSubscriptionId (final UUID subscriptionId)
    {
        this.SubscriptionId = subscriptionId;
    }

    @Override
    public String toString()
    {
        final StringBuilder sb = new StringBuilder("SubscriptionInfo{");
        sb.append("SubscriptionId=").append(SubscriptionId);
        sb.append(", DateTimeCreated='").append(DateTimeCreated).append('\'');
        sb.append(", DateTimeModified='").append(DateTimeModified).append('\'');
        sb.append(", IsEnabled=").append(IsEnabled);
        // State prints as its number, for example 6 for Active, not as the constant's name.
        sb.append(", State=").append(State);
        sb.append(", InviteExpires='").append(InviteExpires).append('\'');
        sb.append(", DisplayName='").append(DisplayName).append('\'');
        sb.append(", ContactId=").append(ContactId);
        sb.append(", SubscriberId=").append(SubscriberId);
        sb.append(", Permissions=").append(Permissions);
        sb.append(", ContactName='").append(ContactName).append('\'');
        sb.append(", IsMonitoringSessionActive=").append(IsMonitoringSessionActive);
        sb.append(", InvitationId=").append(InvitationId);
        sb.append('}');
        return sb.toString();
    }

    UUID ContactId;
    String ContactName;
    /**
     * The three time fields are free text; this class neither parses them nor checks their format.
     */
    String DateTimeCreated;
    String DateTimeModified;
    String DisplayName;
    boolean IsEnabled;
    boolean IsMonitoringSessionActive;
    UUID InvitationId;
    String InviteExpires;
    /**
     * Permissions is a plain int that this class does not interpret; a default instance holds 0.
     */
    int Permissions;
    int State;
    UUID SubscriberId;
    UUID SubscriptionId;

    /**
     * Wraps one instance made by the default constructor, so any field never set keeps those
     * defaults. build returns that same instance on each call, and later setter calls change
     * objects already built.
     */
    static public class Builder
    {
        private final SubscriptionInfo subscriptionInfo = new SubscriptionInfo();

        public SubscriptionInfo build()
        {
            return subscriptionInfo;
        }

        public Builder setContactId (final UUID contactId)
        {
            subscriptionInfo.ContactId = contactId;
            return this;
        }

        public Builder setContactName (final String contactName)
        {
            subscriptionInfo.ContactName = contactName;
            return this;
        }

        public Builder setDateTimeCreated (final String dateTimeCreated)
        {
            subscriptionInfo.DateTimeCreated = dateTimeCreated;
            return this;
        }

        public Builder setDateTimeModified (final String dateTimeModified)
        {
            subscriptionInfo.DateTimeModified = dateTimeModified;
            return this;
        }

        public Builder setDisplayName (final String displayName)
        {
            subscriptionInfo.DisplayName = displayName;
            return this;
        }

        public Builder setEnabled (final boolean isEnabled)
        {
            subscriptionInfo.IsEnabled = isEnabled;
            return this;
        }

        public Builder setInvitationId (final UUID invitationId)
        {
            subscriptionInfo.InvitationId = invitationId;
            return this;
        }

        public Builder setInviteExpires (final String inviteExpires)
        {
            subscriptionInfo.InviteExpires = inviteExpires;
            return this;
        }

        public Builder setMonitoringSessionActive (final boolean isMonitoringSessionActive)
        {
            subscriptionInfo.IsMonitoringSessionActive = isMonitoringSessionActive;
            return this;
        }

        public Builder setPermissions (final int permissions)
        {
            subscriptionInfo.Permissions = permissions;
            return this;
        }

        /**
         * Stores only the state's number, as setState does; a null state throws.
         */
        public Builder setState (final ShareSubscriberState state)
        {
            subscriptionInfo.State = state.getStateNumber();
            return this;
        }

        public Builder setSubscriberId (final UUID subscriberId)
        {
            subscriptionInfo.SubscriberId = subscriberId;
            return this;
        }

        public Builder setSubscriptionId (final UUID subscriptionId)
        {
            subscriptionInfo.SubscriptionId = subscriptionId;
            return this;
        }
    }
}
