/*
 * Mutable pair of an alert's UUID and its sound name as a string, with bean-style accessors and a
 * toString that quotes both values.
 */
package com.fendaria.follow.core.model;

import java.util.UUID;

public class SubscriptionAlertSound {

    private UUID AlertId;
    private String Sound;

    public UUID getAlertId() {
        return AlertId;
    }

    public String getSound() {
        return Sound;
    }

    public void setAlertId(UUID AlertId) {
        this.AlertId = AlertId;
    }

    public void setSound(String Sound) {
        this.Sound = Sound;
    }

    @Override
    public String toString() {
        return "SubscriptionAlertSound{AlertId='" + AlertId + "', Sound='" + Sound + "'}";
    }
}
