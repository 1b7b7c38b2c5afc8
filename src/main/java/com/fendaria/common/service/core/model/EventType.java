package com.fendaria.common.service.core.model;

/**
 * Kinds of share events; the constant names are the keys the server uses in event maps.
 */
public enum EventType {
    Glucose,
    MeterRecord,
    UserEventRecord
}
