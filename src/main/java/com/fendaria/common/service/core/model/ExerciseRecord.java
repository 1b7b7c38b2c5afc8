/*
 * User record for an exercise entry that stores a value and units as strings and always sets the
 * event type to the Exercise constant. Its two constructors differ only in whether the four
 * recorded and event times arrive as long values or as strings, each forwarding to the matching
 * UserRecord constructor.
 */
package com.fendaria.common.service.core.model;

public class ExerciseRecord extends UserRecord {

    private final String Value;
    private final String Units;

    /**
     * Public variant taking the four times as long values.
     */
    public ExerciseRecord(long timestampSeconds, long recordedSystemTime,
                          long recordedDisplayTime, long eventSystemTime, long eventDisplayTime,
                          String eventId, String subtype, String value, String units,
                          String recordStatus, String recordVersion) {
        super(timestampSeconds, recordedSystemTime, recordedDisplayTime, eventSystemTime,
                eventDisplayTime, eventId, UserEventType.Exercise.asString(), subtype,
                recordStatus, recordVersion);
        Value = value;
        Units = units;
    }

    public String getUnits() {
        return Units;
    }

    public String getValue() {
        return Value;
    }

    @Override
    public String toString() {
        return "ExerciseRecord{"
                + "Value='" + Value + '\''
                + ", Units='" + Units + '\''
                + ", " + super.toString() + '}';
    }

    /**
     * Package-private String-time variant, the one Event's converter reaches; both constructors
     * must set Value and Units the same way to keep the records consistent.
     */
    ExerciseRecord(long timestampSeconds, String recordedSystemTime, String recordedDisplayTime,
                          String eventSystemTime, String eventDisplayTime, String eventId,
                          String subtype, String value, String units, String recordStatus,
                          String recordVersion) {
        super(timestampSeconds, recordedSystemTime, recordedDisplayTime, eventSystemTime,
                eventDisplayTime, eventId, UserEventType.Exercise.asString(), subtype,
                recordStatus, recordVersion);
        Value = value;
        Units = units;
    }
}
