/*
 * Request body wrapping a list of SubscriptionLastSyncTimestamp entries, each pairing a
 * subscription ID with its named sync times already formatted as strings.
 */
package com.fendaria.follow.internal.json;

import com.fendaria.follow.core.model.SubscriptionLastSyncTimestamp;

import java.util.List;

public class ReadEventsBody
{
    private final List<SubscriptionLastSyncTimestamp> SubscriptionLastSyncTimestamps;

    public ReadEventsBody(final List<SubscriptionLastSyncTimestamp> subscriptionLastSyncTimestamps)
    {
        // Stores the caller's list reference, so later changes to that list show through the
        // getter and toString.
        SubscriptionLastSyncTimestamps = subscriptionLastSyncTimestamps;
    }

    public List<SubscriptionLastSyncTimestamp> getSubscriptionLastSyncTimestamps()
    {
        return SubscriptionLastSyncTimestamps;
    }

    @Override
    public String toString()
    {
        return "ReadEventsBody{" +
               "SubscriptionLastSyncTimestamps=" + SubscriptionLastSyncTimestamps +
               '}';
    }
}
