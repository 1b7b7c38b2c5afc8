/*
 * User record for a food entry, storing value and units as strings with the event type always set
 * to the Food constant. Both constructors are public and differ only in whether the four recorded
 * and event times are long values or strings.
 */
package com.fendaria.common.service.core.model;

public class FoodRecord extends UserRecord {

    private final String Value;
    private final String Units;

    /**
     * Long-time variant; its parameter order matches the String variant, with status and version
     * after Value and Units.
     */
    public FoodRecord(long timestampSeconds, long recordedSystemTime, long recordedDisplayTime,
            long eventSystemTime, long eventDisplayTime, String eventId, String subType,
            String value, String units, String recordStatus, String recordVersion) {
        super(timestampSeconds, recordedSystemTime, recordedDisplayTime, eventSystemTime,
                eventDisplayTime, eventId, UserEventType.Food.asString(), subType, recordStatus,
                recordVersion);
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
        return "FoodRecord{"
                + "Value='" + Value + '\''
                + ", Units='" + Units + '\''
                + ", " + super.toString() + '}';
    }

    /**
     * Overload resolution picks this constructor whenever the four time arguments have static type
     * String, as in Event's converter.
     */
    public FoodRecord(long timestampSeconds, String recordedSystemTime,
                      String recordedDisplayTime, String eventSystemTime,
                      String eventDisplayTime, String eventID,
                      String subtype, String value, String units,
                      String recordStatus, String recordVersion) {
        super(timestampSeconds, recordedSystemTime, recordedDisplayTime, eventSystemTime,
                eventDisplayTime, eventID, UserEventType.Food.asString(), subtype, recordStatus,
                recordVersion);
        Value = value;
        Units = units;
    }
}
