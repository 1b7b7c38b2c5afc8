/*
 * Pairs a subscription id with that subscription's events, grouped as lists of Event under string
 * keys. FollowSubscriberService.readEvents delivers a list of these.
 */
package com.fendaria.follow.core.model;

import java.util.List;
import java.util.Map;
import java.util.UUID;

public class SubscriptionEvent {

    private UUID SubscriptionId;
    private Map<String, List<Event>> Events;

    /**
     * Returns the stored map itself, not a copy, so changes made through it show up in this
     * object; it is null until set.
     */
    public Map<String, List<Event>> getEvents()
    {
        return Events;
    }

    public UUID getSubscriptionId() {
        return SubscriptionId;
    }

    public void setEvents(Map<String, List<Event>> Events) {
        this.Events = Events;
    }

    public void setSubscriptionId(UUID SubscriptionId) {
        this.SubscriptionId = SubscriptionId;
    }

    @Override
    public String toString() {
        return "SubscriptionEvent{" + "SubscriptionId=" + SubscriptionId + ", Events=" + Events + '}';
    }
}
