/*
 * Holds one meter entry as immutable strings on top of BaseRecord's id. The first constructor
 * takes raw numbers and converts them: the four system and display times go through
 * getLocalISO8601DateFromUnixTime, while the transmitter time and value become plain decimal text.
 * The second constructor stores strings as given, so the caller must supply them already
 * formatted. Both convert the optional sync time in the same way. The getters and toString only
 * read these stored strings.
 */
package com.fendaria.common.service.core.model;

public class MeterRecord extends BaseRecord {

    private final String RecordedSystemTime;
    private final String RecordedDisplayTime;
    private final String TransmitterId;
    private final String TransmitterTime;
    private final String MeterSystemTime;
    private final String MeterDisplayTime;
    private final String Value;
    private final String EntryType;

    /**
     * SYNC is null whenever no sync time was passed, so callers of getSYNC must handle null.
     */
    private final String SYNC;

    /**
     * The argument sync is a boxed Long so that it can be absent, while every other time is a
     * primitive long and is always converted.
     */
    public MeterRecord(long id, long recordedSystemTime, long recordedDisplayTime, String transmitterId, long transmitterTime, long meterSystemTime, long meterDisplayTime, int value, String entryType, Long sync) {
        super(id);
        RecordedSystemTime = getLocalISO8601DateFromUnixTime(recordedSystemTime);
        RecordedDisplayTime = getLocalISO8601DateFromUnixTime(recordedDisplayTime);
        TransmitterId = transmitterId;
        // TransmitterTime is not converted to a date but kept as the number's text, for example
        // 12345 becomes "12345".
        TransmitterTime = Long.toString(transmitterTime);
        MeterSystemTime = getLocalISO8601DateFromUnixTime(meterSystemTime);
        MeterDisplayTime = getLocalISO8601DateFromUnixTime(meterDisplayTime);
        Value = Integer.toString(value);
        EntryType = entryType;
        // A null sync is checked before conversion, so it never reaches
        // getLocalISO8601DateFromUnixTime or gets unboxed.
        SYNC = sync == null ? null : getLocalISO8601DateFromUnixTime(sync);
    }

    public String getEntryType() {
        return EntryType;
    }

    public String getMeterDisplayTime() {
        return MeterDisplayTime;
    }

    public String getMeterSystemTime() {
        return MeterSystemTime;
    }

    public String getRecordedDisplayTime() {
        return RecordedDisplayTime;
    }

    public String getRecordedSystemTime() {
        return RecordedSystemTime;
    }

    public String getSYNC() {
        return SYNC;
    }

    public String getTransmitterId() {
        return TransmitterId;
    }

    public String getTransmitterTime() {
        return TransmitterTime;
    }

    public String getValue() {
        return Value;
    }

    @Override
    public String toString() {
        final StringBuilder sb = new StringBuilder("MeterRecord{");
        sb.append("RecordedSystemTime='");
        sb.append(RecordedSystemTime).append('\'').append(", ");
        sb.append("RecordedDisplayTime='");
        sb.append(RecordedDisplayTime).append('\'').append(", ");
        sb.append("TransmitterId='");
        sb.append(TransmitterId).append('\'').append(", ");
        // TransmitterTime and Value are printed without quotes, unlike the other fields, because
        // they hold numeric text.
        sb.append("TransmitterTime=").append(TransmitterTime).append(", ");
        sb.append("MeterSystemTime='");
        sb.append(MeterSystemTime).append('\'').append(", ");
        sb.append("MeterDisplayTime='");
        sb.append(MeterDisplayTime).append('\'').append(", ");
        sb.append("Value=").append(Value).append(", ");
        sb.append("EntryType='");
        sb.append(EntryType).append('\'').append(", ");
        sb.append("SYNC='");
        sb.append(SYNC).append('\'').append(", ");
        sb.append(super.toString());
        sb.append('}');
        return sb.toString();
    }

    /**
     * The time strings here are kept verbatim, but sync is still a Long and is converted, so only
     * SYNC is formatted by this constructor.
     */
    public MeterRecord(long id, String recordedSystemTime, String recordedDisplayTime, String transmitterId, String transmitterTime, String meterSystemTime, String meterDisplayTime, String value, String entryType, Long sync) {
        super(id);
        RecordedSystemTime = recordedSystemTime;
        RecordedDisplayTime = recordedDisplayTime;
        TransmitterId = transmitterId;
        TransmitterTime = transmitterTime;
        MeterSystemTime = meterSystemTime;
        MeterDisplayTime = meterDisplayTime;
        Value = value;
        EntryType = entryType;
        SYNC = sync == null ? null : getLocalISO8601DateFromUnixTime(sync);
    }
}
