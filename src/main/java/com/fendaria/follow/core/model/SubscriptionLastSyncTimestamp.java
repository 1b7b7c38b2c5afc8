/*
 * Holds one subscription's ID together with a map of named sync times kept as local ISO 8601
 * strings. Callers supply Date values through the setter, which converts each one to text, and the
 * getter then hands back the stored strings.
 */
package com.fendaria.follow.core.model;

import com.fendaria.common.service.core.model.BaseRecord;

import java.util.Date;
import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

public class SubscriptionLastSyncTimestamp
{
    private UUID SubscriptionId;
    private final Map<String, String> LastSyncTimestamps = new HashMap<>();

    public Map<String, String> getLastSyncTimestamps()
    {
        // Returns the field itself rather than a copy, so a caller that changes this map changes
        // this object's state.
        return LastSyncTimestamps;
    }

    public UUID getSubscriptionId()
    {
        return SubscriptionId;
    }

    /**
     * Adds to the existing map rather than replacing it: an existing key is overwritten, and keys
     * missing from the argument stay. A null map or a null Date value throws NullPointerException.
     */
    public void setLastSyncTimestamps(Map<String, Date> lastSyncTimestamps)
    {
        for (Map.Entry<String, Date> entry : lastSyncTimestamps.entrySet())
        {
            // Integer division turns milliseconds into whole Unix seconds and drops the remainder,
            // so a getTime() of 1999 becomes 1.
            final String localIso8601DateFromUnixTime = BaseRecord.getLocalISO8601DateFromUnixTime(entry.getValue().getTime() / 1000);
            LastSyncTimestamps.put(entry.getKey(), localIso8601DateFromUnixTime);
        }
    }

    public void setSubscriptionId(final UUID subscriptionId)
    {
        SubscriptionId = subscriptionId;
    }

    @Override
    public String toString()
    {
        return "SubscriptionLastSyncTimestamp{" +
               "SubscriptionId=" + SubscriptionId +
               ", LastSyncTimestamps=" + LastSyncTimestamps +
               '}';
    }
}
