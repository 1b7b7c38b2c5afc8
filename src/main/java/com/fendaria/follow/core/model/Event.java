/*
 * Holds one event with the fields of every record kind side by side, and converts it on demand
 * into the typed record for its kind. Gson's SerializedName ties the TrendArrow key to the
 * lowercase trendArrow field; the other fields carry their key names directly. Each get...Record
 * method picks its kind's subset of fields and turns Timestamp and SYNC from milliseconds into
 * whole seconds for the record constructor. Nothing checks which kind an event is, so the caller
 * chooses the matching method. Any failure during conversion is rethrown as IllegalStateException
 * naming the target type.
 */
package com.fendaria.follow.core.model;

import com.fendaria.common.service.core.model.GlucoseRecord;
import com.fendaria.common.service.core.model.MeterRecord;
import com.fendaria.common.service.core.model.TrendArrow;
import com.google.gson.annotations.SerializedName;

import java.util.Date;
import java.util.UUID;
import java.util.concurrent.TimeUnit;

public class Event {

    /**
     * Supplies the systemTime of every record, converted to seconds; a null Timestamp makes every
     * converter throw.
     */
    private Date Timestamp;
    private String Value;
    private boolean IsPrivate;
    /**
     * Typed as Object so Gson keeps whatever JSON shape arrives (a string, a number as Double, or
     * a map), leaving interpretation to TrendArrow.getTrendArrowValue.
     */
    @SerializedName("TrendArrow")
    private Object trendArrow;
    private String TXId;
    private UUID SourceId;
    /**
     * Passed to every record as seconds; because getTime is called on it directly, a null SYNC
     * ends in IllegalStateException rather than in a null sync value.
     */
    private Date SYNC;
    private String AlertId;
    private String AlertName;
    private String AlertState;
    private String RecordedTime;
    private String RecordVersion;
    private String TransmitterId;
    private String TransmitterTime;
    private String MeterSystemTime;
    private String MeterDisplayTime;
    private String EntryType;
    private String Delay;
    private String Snooze;
    private String Sound;
    private String Enabled;
    private String EventSystemTime;
    private String EventDisplayTime;
    private String EventId;
    private String RecordedSystemTime;
    private String RecordedDisplayTime;
    private String Name;
    private String SubType;
    private String RecordStatus;
    private String Units;

    /**
     * Uses the alert fields plus Timestamp and SYNC. The catch turns any Throwable, including a
     * NullPointerException from a missing time, into IllegalStateException with the cause
     * attached.
     */
    public AlertEventRecord getAlertEventRecord() {
        try {
            // Worked example: Timestamp at 1,699 ms and SYNC at 2,000 ms give systemTime 1 and
            // sync 2, since toSeconds drops the remainder.
            return new AlertEventRecord(TimeUnit.MILLISECONDS.toSeconds(this.Timestamp.getTime()),
                    this.AlertId,
                    this.AlertName,
                    this.AlertState,
                    this.RecordedTime,
                    this.RecordVersion,
                    TimeUnit.MILLISECONDS.toSeconds(this.SYNC.getTime()));
        } catch (Throwable e) {
            throw new IllegalStateException("Failed to convert to AlertEventRecord", e);
        }
    }

    /**
     * Passes RecordedDisplayTime as the display time, then the setting strings in constructor
     * order; all of them are Strings, so only their position tells them apart.
     */
    public AlertSettingsRecord getAlertSettingsRecord() {
        try {
            return new AlertSettingsRecord(TimeUnit.MILLISECONDS.toSeconds(this.Timestamp.getTime()),
                    this.RecordedDisplayTime,
                    this.Name,
                    this.Value,
                    this.Delay,
                    this.Snooze,
                    this.Sound,
                    this.Enabled,
                    TimeUnit.MILLISECONDS.toSeconds(this.SYNC.getTime()));
        } catch (Throwable e) {
            throw new IllegalStateException("Failed to convert to AlertSettingsRecord", e);
        }
    }

    /**
     * Builds from Value, the converted trend arrow and TXId; an exception from
     * TrendArrow.getTrendArrowValue is wrapped the same way as a missing time.
     */
    public GlucoseRecord getGlucoseRecord() {
        try {
            return new GlucoseRecord(TimeUnit.MILLISECONDS.toSeconds(this.Timestamp.getTime()),
                    this.Value,
                    TrendArrow.getTrendArrowValue(this.trendArrow),
                    this.TXId,
                    TimeUnit.MILLISECONDS.toSeconds(this.SYNC.getTime()));
        } catch (Throwable e) {
            throw new IllegalStateException("Failed to convert to GlucoseRecord", e);
        }
    }

    /**
     * Ten arguments, eight of them Strings placed by position, so reordering them here would
     * silently swap values.
     */
    public MeterRecord getMeterRecord() {
        try {
            return new MeterRecord(TimeUnit.MILLISECONDS.toSeconds(this.Timestamp.getTime()),
                    this.RecordedSystemTime,
                    this.RecordedDisplayTime,
                    this.TransmitterId,
                    this.TransmitterTime,
                    this.MeterSystemTime,
                    this.MeterDisplayTime,
                    this.Value,
                    this.EntryType,
                    TimeUnit.MILLISECONDS.toSeconds(this.SYNC.getTime()));
        } catch (Throwable e) {
            throw new IllegalStateException("Failed to convert to MeterRecord", e);
        }
    }

    /**
     * Passes the event and recorded times, identifiers, status, version, subtype, units and value.
     * RecordVersion is shared with getAlertEventRecord, and Value and RecordedDisplayTime are
     * shared by several kinds.
     */
    public UserEventRecord getUserEventRecord() {
        try {
            return new UserEventRecord(TimeUnit.MILLISECONDS.toSeconds(this.Timestamp.getTime()),
                    this.EventDisplayTime,
                    this.EventId,
                    this.EventSystemTime,
                    this.Name,
                    this.RecordedDisplayTime,
                    this.RecordedSystemTime,
                    this.RecordStatus,
                    this.RecordVersion,
                    this.SubType,
                    this.Units,
                    this.Value,
                    TimeUnit.MILLISECONDS.toSeconds(this.SYNC.getTime()));
        } catch (Throwable e) {
            throw new IllegalStateException("Failed to convert to UserEventRecord", e);
        }
    }

    /**
     * Prints every field, with null ones shown as null and trendArrow under its key name
     * TrendArrow.
     */
    @Override
    public String toString() {
        return "Event{" +
                "Timestamp=" + Timestamp +
                ", Value='" + Value + '\'' +
                ", IsPrivate=" + IsPrivate +
                ", TrendArrow='" + trendArrow + '\'' +
                ", TXId='" + TXId + '\'' +
                ", SourceId=" + SourceId +
                ", SYNC=" + SYNC +
                ", AlertId='" + AlertId + '\'' +
                ", AlertName='" + AlertName + '\'' +
                ", AlertState='" + AlertState + '\'' +
                ", RecordedTime='" + RecordedTime + '\'' +
                ", TransmitterId='" + TransmitterId + '\'' +
                ", TransmitterTime='" + TransmitterTime + '\'' +
                ", MeterSystemTime='" + MeterSystemTime + '\'' +
                ", MeterDisplayTime='" + MeterDisplayTime + '\'' +
                ", EntryType='" + EntryType + '\'' +
                ", Delay='" + Delay + '\'' +
                ", Snooze='" + Snooze + '\'' +
                ", Sound='" + Sound + '\'' +
                ", Enabled='" + Enabled + '\'' +
                ", EventSystemTime='" + EventSystemTime + '\'' +
                ", EventDisplayTime='" + EventDisplayTime + '\'' +
                ", EventId='" + EventId + '\'' +
                ", RecordedSystemTime='" + RecordedSystemTime + '\'' +
                ", RecordedDisplayTime='" + RecordedDisplayTime + '\'' +
                ", Name='" + Name + '\'' +
                ", SubType='" + SubType + '\'' +
                ", RecordStatus='" + RecordStatus + '\'' +
                ", RecordVersion='" + RecordVersion + '\'' +
                ", Units='" + Units + '\'' +
                '}';
    }
}
