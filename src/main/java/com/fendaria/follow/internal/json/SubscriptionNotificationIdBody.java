/*
 * Immutable request body pairing a subscription UUID with a notification UUID. Both are set once
 * in the constructor and read back through getters.
 */
package com.fendaria.follow.internal.json;

import java.util.UUID;

@SuppressWarnings("CanBeFinal")
public class SubscriptionNotificationIdBody
{
    private final UUID SubscriptionId;
    private final UUID NotificationId;

    /**
     * The two parameters share the UUID type, so swapping them compiles silently. Callers must
     * pass the subscription ID first and the notification ID second.
     */
    public SubscriptionNotificationIdBody(final UUID subscriptionId,
                                          final UUID notificationId)
    {
        SubscriptionId = subscriptionId;
        NotificationId = notificationId;
    }

    public UUID getNotificationId()
    {
        return NotificationId;
    }

    public UUID getSubscriptionId()
    {
        return SubscriptionId;
    }

    @Override
    public String toString()
    {
        return "SubscriptionNotificationIdBody{" +
               "SubscriptionId=" + SubscriptionId +
               ", NotificationId=" + NotificationId +
               '}';
    }
}
