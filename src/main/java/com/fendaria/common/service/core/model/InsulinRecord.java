/*
 * Holds a user record with the Insulin event type plus two extra strings, Value and Units. The
 * UserRecord base keeps the shared fields. Each constructor fixes the type and stores both extras
 * unchanged, with no parsing or check.
 */
package com.fendaria.common.service.core.model;

public class InsulinRecord extends UserRecord {

    /**
     * Value and Units are final and set only by the constructors, and kept as given, so a null or
     * unparsed string stays as it was passed.
     */
    private final String Value;
    private final String Units;

    public InsulinRecord(long id, long systemTime, long displayTime, long createdTime, long modifiedTime, String userId, String source, String value, String units, String status, String notes) {
        super(id, systemTime, displayTime, createdTime, modifiedTime, userId, UserEventType.Insulin.asString(), source, status, notes);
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
        final StringBuilder sb = new StringBuilder("InsulinRecord{");
        sb.append("Value='");
        sb.append(Value).append('\'').append(", ");
        sb.append("Units='");
        sb.append(Units).append('\'').append(", ");
        // The insulin fields come first and the base record's fields after them, inside one pair
        // of braces.
        sb.append(super.toString());
        sb.append('}');
        return sb.toString();
    }

    @SuppressWarnings("ConstructorWithTooManyParameters")
    public InsulinRecord(long id, String recordedSystemTime, String recordedDisplayTime, String createdTime, String modifiedTime, String userId, String source, String value, String units, String status, String notes) {
        super(id, recordedSystemTime, recordedDisplayTime, createdTime, modifiedTime, userId, UserEventType.Insulin.asString(), source, status, notes);
        Value = value;
        Units = units;
    }
}
