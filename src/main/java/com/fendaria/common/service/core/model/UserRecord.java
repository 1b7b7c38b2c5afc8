/*
 * Immutable user event record that adds four time strings and five descriptive strings to the
 * record id kept by BaseRecord. The long constructor converts each time through
 * getLocalISO8601DateFromUnixTime, while the String constructor stores times verbatim, so both
 * kinds of caller end with String fields. Values are read back only through the getters and
 * toString.
 */
package com.fendaria.common.service.core.model;

public class UserRecord extends BaseRecord {

    private final String RecordedSystemTime;
    private final String RecordedDisplayTime;
    private final String EventSystemTime;
    private final String EventDisplayTime;
    private final String EventId;
    private final String Name;
    private final String SubType;
    private final String RecordStatus;
    private final String RecordVersion;

    /**
     * Main UserRecord constructor. Turns time parameters from unix time to ISO8601 times.
     */
    public UserRecord(long recordId,
                      long recordedSystemTime,
                      long recordedDisplayTime,
                      long eventSystemTime,
                      long eventDisplayTime,
                      String eventId,
                      String name,
                      String subType,
                      String recordStatus,
                      String recordVersion) {
        // Java requires super to run first; the id is kept by BaseRecord and appears in this class
        // only through super.toString().
        super(recordId);
        // Each of the four times goes through the same conversion on its own, so recorded and
        // event times may differ; no ordering between them is checked.
        this.RecordedSystemTime = getLocalISO8601DateFromUnixTime(recordedSystemTime);
        this.RecordedDisplayTime = getLocalISO8601DateFromUnixTime(recordedDisplayTime);
        this.EventSystemTime = getLocalISO8601DateFromUnixTime(eventSystemTime);
        this.EventDisplayTime = getLocalISO8601DateFromUnixTime(eventDisplayTime);
        // The remaining strings are stored as given, with no null or format checks, in both
        // constructors.
        this.EventId = eventId;
        this.Name = name;
        this.SubType = subType;
        this.RecordStatus = recordStatus;
        this.RecordVersion = recordVersion;
    }

    /**
     * Overloaded constructor for UserRecord. Does NOT turn time parameters to ISO8601 times;
     * they are stored as given.
     */
    public UserRecord(long recordId,
                      String recordedSystemTime,
                      String recordedDisplayTime,
                      String eventSystemTime,
                      String eventDisplayTime,
                      String eventId,
                      String name,
                      String subType,
                      String recordStatus,
                      String recordVersion) {
        super(recordId);
        // Times are not parsed or validated here. A caller passing null for every time argument
        // selects this overload, since null cannot be a long, and the getters then return null.
        this.RecordedSystemTime = recordedSystemTime;
        this.RecordedDisplayTime = recordedDisplayTime;
        this.EventSystemTime = eventSystemTime;
        this.EventDisplayTime = eventDisplayTime;
        this.EventId = eventId;
        this.Name = name;
        this.SubType = subType;
        this.RecordStatus = recordStatus;
        this.RecordVersion = recordVersion;
    }

    //region Getters

    public String getEventDisplayTime() {
        return EventDisplayTime;
    }

    public String getEventId() {
        return EventId;
    }

    public String getEventSystemTime() {
        return EventSystemTime;
    }

    public String getName() {
        return Name;
    }

    public String getRecordStatus() {
        return RecordStatus;
    }

    public String getRecordVersion() {
        return RecordVersion;
    }

    public String getRecordedDisplayTime() {
        return RecordedDisplayTime;
    }

    public String getRecordedSystemTime() {
        return RecordedSystemTime;
    }

    public String getSubType() {
        return SubType;
    }

    //endregion

    //region toString()

    @Override
    public String toString() {
        // Fields are written in declaration order, each single-quoted; a null field prints as
        // 'null' because StringBuilder.append writes the word null.
        final StringBuilder sb = new StringBuilder("UserRecord{");
        sb.append("RecordedSystemTime='").append(RecordedSystemTime).append('\'');
        sb.append(", RecordedDisplayTime='").append(RecordedDisplayTime).append('\'');
        sb.append(", EventSystemTime='").append(EventSystemTime).append('\'');
        sb.append(", EventDisplayTime='").append(EventDisplayTime).append('\'');
        sb.append(", EventId='").append(EventId).append('\'');
        sb.append(", Name='").append(Name).append('\'');
        sb.append(", SubType='").append(SubType).append('\'');
        sb.append(", RecordStatus='").append(RecordStatus).append('\'');
        sb.append(", RecordVersion='").append(RecordVersion).append('\'');
        // The base record's own text is nested last inside the braces, e.g. UserRecord{...,
        // RecordVersion='v', <BaseRecord text>}.
        sb.append(", ").append(super.toString());
        sb.append('}');
        return sb.toString();
    }

    //endregion
}
