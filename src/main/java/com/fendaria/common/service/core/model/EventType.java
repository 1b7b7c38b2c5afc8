package com.fendaria.common.service.core.model;

/**
 * Kinds of event the follow service returns. The constant names are the keys of the server's
 * event maps.
 */
public enum EventType
{
    Glucose,
    MeterRecord,
    UserEventRecord
}
