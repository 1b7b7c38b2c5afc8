/*
 * Immutable user record for a carbohydrate entry that adds a value and its units, both strings, to
 * what UserRecord keeps.
 */
package com.fendaria.common.service.core.model;

public final class CarbsRecord extends UserRecord {

    private final String Value;
    private final String Units;

    public CarbsRecord(long timestampSeconds, String recordedSystemTime,
                      String recordedDisplayTime, String eventSystemTime,
                      String eventDisplayTime, String eventID,
                      String subtype, String value, String units,
                      String recordStatus, String recordVersion) {
        // The event type is always the Carbs constant rather than a caller's value, so a
        // CarbsRecord cannot carry another type.
        super(timestampSeconds, recordedSystemTime, recordedDisplayTime, eventSystemTime, eventDisplayTime, eventID, UserEventType.Carbs.asString(), subtype, recordStatus, recordVersion);
        this.Value = value;
        this.Units = units;
    }

    public final String getUnits() {
        return this.Units;
    }

    public final String getValue() {
        return this.Value;
    }

    @Override
    public final String toString() {
        // Builds CarbsRecord{Value='…', Units='…', then appends the parent's text and a closing
        // brace, so the parent's output is nested inside.
        StringBuilder builder = (new StringBuilder()).append("CarbsRecord{Value='").append(this.Value).append("', Units='").append(this.Units).append("', ");
        String superString = super.toString();
        builder.append(superString).append("}");
        return builder.toString();
    }
}
