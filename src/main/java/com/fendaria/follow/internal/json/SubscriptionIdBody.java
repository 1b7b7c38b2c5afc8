/*
 * Immutable request body carrying one subscription UUID, fixed at construction; toString prints it
 * unquoted, or null when absent.
 */
package com.fendaria.follow.internal.json;

import java.util.UUID;

@SuppressWarnings("CanBeFinal")
public class SubscriptionIdBody
{
    private final UUID SubscriptionId;

    public SubscriptionIdBody(final UUID subscriptionId)
    {
        SubscriptionId = subscriptionId;
    }

    @Override
    public String toString()
    {
        return "SubscriptionIdBody{" +
               "SubscriptionId=" + SubscriptionId +
               '}';
    }
}
