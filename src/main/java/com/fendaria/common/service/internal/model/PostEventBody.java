package com.fendaria.common.service.internal.model;

import com.fendaria.common.service.core.api.ShareTimestamp;
import com.fendaria.common.service.core.model.BaseRecord;

import java.util.List;
import java.util.Map;

public class PostEventBody {

    private final String SequenceTimestamp;
    private final Map<String, List<ShareTimestamp>> Events;

    /**
     * @param timestamp  unix time sent as the ISO8601 sequence timestamp.
     * @param events     the events to post, grouped by key.
     */
    public PostEventBody(long timestamp, Map<String, List<ShareTimestamp>> events) {
        // The conversion matches UserRecord's long constructor.
        this.SequenceTimestamp = BaseRecord.getLocalISO8601DateFromUnixTime(timestamp);
        // The map is held by reference, so later changes to it show in this body.
        this.Events = events;
    }
}
