package com.fendaria.common.service.core.api;

/**
 * A record that carries its time as an ISO-8601 UTC string.
 */
public interface ShareTimestamp {
    String getTimestamp();
}
