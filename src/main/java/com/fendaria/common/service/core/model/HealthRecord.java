/*
 * Holds a user record whose event type is always the Health value of UserEventType; both
 * constructors pass every other field straight to UserRecord, one taking numeric times and one
 * taking time strings.
 */
package com.fendaria.common.service.core.model;

public class HealthRecord extends UserRecord {

    public HealthRecord(long id, long systemTime, long displayTime, long createdTime, long modifiedTime, String userId, String source, String status, String notes) {
        // The event type is fixed here rather than taken as an argument, so a HealthRecord can
        // never carry another type; the string-time constructor below does the same.
        super(id, systemTime, displayTime, createdTime, modifiedTime, userId, UserEventType.Health.asString(), source, status, notes);
    }

    @Override
    public String toString() {
        final StringBuilder sb = new StringBuilder("HealthRecord{");
        // The base record's text is nested inside the HealthRecord braces, since this class adds
        // no fields of its own.
        sb.append(super.toString());
        sb.append('}');
        return sb.toString();
    }

    @SuppressWarnings("ConstructorWithTooManyParameters")
    public HealthRecord(long id, String recordedSystemTime, String recordedDisplayTime, String createdTime, String modifiedTime, String userId, String source, String status, String notes) {
        super(id, recordedSystemTime, recordedDisplayTime, createdTime, modifiedTime, userId, UserEventType.Health.asString(), source, status, notes);
    }
}
