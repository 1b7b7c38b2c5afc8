/*
 * Pairs a subscription id with a new display name. Both fields can be set through the two-argument
 * constructor, or through the setters after the no-argument one, and toString prints both.
 */
package com.fendaria.common.service.core.model;

import java.util.UUID;

public class SubscriptionDisplayName
{
    /**
     * Leaves both fields null until the setters are called.
     */
    public SubscriptionDisplayName()
    {}

    public SubscriptionDisplayName (final UUID SubscriptionId, final String NewValue)
    {
        this.SubscriptionId = SubscriptionId;
        this.NewValue = NewValue;
    }

    public String getNewValue()
    {
        return NewValue;
    }

    public UUID getSubscriptionId()
    {
        return SubscriptionId;
    }

    public void setNewValue (final String newValue)
    {
        this.NewValue = newValue;
    }

    public void setSubscriptionId (final UUID subscriptionId)
    {
        this.SubscriptionId = subscriptionId;
    }

    @Override
    public String toString()
    {
        final StringBuilder sb = new StringBuilder("SubscriptionDisplayName{");
        sb.append("SubscriptionId=").append(SubscriptionId);
        // NewValue is quoted, so a null value prints as 'null'.
        sb.append(", NewValue='").append(NewValue).append('\'');
        sb.append('}');
        return sb.toString();
    }

    private UUID SubscriptionId;
    private String NewValue;
}
