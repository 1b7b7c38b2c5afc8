package com.fendaria.common.service.core.api;

/**
 * A record that carries its timestamp as ISO 8601 UTC text.
 */
public interface ShareTimestamp {
    String getTimestamp();
}
