/*
 * Immutable request body carrying one notification UUID, fixed at construction; toString prints
 * the UUID unquoted, or null when none was given.
 */
package com.fendaria.follow.internal.json;

import java.util.UUID;

@SuppressWarnings("CanBeFinal")
public class NotificationIdBody
{
    private final UUID NotificationId;

    public NotificationIdBody(final UUID notificationId)
    {
        NotificationId = notificationId;
    }


    @Override
    public String toString()
    {
        return "NotificationIdBody{" +
               "NotificationId=" + NotificationId +
               '}';
    }
}
