/*
 * Immutable request body pairing a subscription ID with a new display name, both taken from a
 * SubscriptionDisplayName.
 */
package com.fendaria.follow.internal.json;

import com.fendaria.common.service.core.model.SubscriptionDisplayName;

import java.util.UUID;

@SuppressWarnings("CanBeFinal")
public class SubscriptionDisplayNameBody
{
    private final UUID SubscriptionId;
    private final String NewValue;

    /**
     * Copies both values at construction, so later changes to the source object do not affect this
     * body; a null argument throws NullPointerException.
     */
    public SubscriptionDisplayNameBody(final SubscriptionDisplayName subscriptionDisplayName)
    {
        SubscriptionId = subscriptionDisplayName.getSubscriptionId();
        NewValue = subscriptionDisplayName.getNewValue();
    }


    @Override
    public String toString()
    {
        return "SubscriptionDisplayNameBody{" +
               "SubscriptionId=" + SubscriptionId +
               ", NewValue='" + NewValue + '\'' +
               '}';
    }
}
