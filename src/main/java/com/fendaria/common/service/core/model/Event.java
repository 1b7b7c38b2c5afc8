/*
 * Holds the union of fields that glucose, meter and user-event records need, and turns itself into
 * one concrete BaseRecord on request. getRecordOfType chooses the converter from the EventType,
 * and for user events from the UserEventType parsed out of Name. Each converter turns Date fields
 * into whole seconds and wraps any failure, including a null field it dereferences, in
 * IllegalStateException naming the target type. The fields are only read in this class, so they
 * must be filled before a conversion is requested.
 */
package com.fendaria.common.service.core.model;

import kotlin.jvm.internal.Intrinsics;

import java.util.Date;
import java.util.concurrent.TimeUnit;

public final class Event {
    /**
     * Read as milliseconds and truncated to seconds by every converter, so 1500 ms becomes 1; a
     * null here fails every conversion.
     */
    private Date Timestamp;
    private String RecordedSystemTime;
    private String RecordedDisplayTime;
    private String EventSystemTime;
    private String EventDisplayTime;
    private String EventId;
    /**
     * Needed only by the glucose and meter converters, which also truncate it to seconds.
     */
    private Date SYNC;

    private String Value;
    /**
     * Kept as Object and handed unchanged to TrendArrow.getTrendArrowValue, whose result is the
     * enum the glucose record stores.
     */
    private Object TrendArrow;
    private String TXId;

    private String TransmitterId;
    private String TransmitterTime;
    private String MeterSystemTime;
    private String MeterDisplayTime;
    private String EntryType;

    private String SubType;
    /**
     * Used only as the text parsed into the UserEventType that picks the user-record converter.
     */
    private String Name;
    private String RecordStatus;
    private String RecordVersion;
    private String Units;

    public final BaseRecord getRecordOfType(EventType eventType) {
        BaseRecord record;

        // A null eventType makes this switch throw NullPointerException before any case runs.
        switch(eventType) {
            case Glucose:
                record = this.getGlucoseRecord();
                break;
            case MeterRecord:
                record = this.getMeterRecord();
                break;
            case UserEventRecord:
                // Name must parse to one of the five handled subtypes; a null result or any other
                // subtype reaches the throw below.
                UserEventType eventSubType = UserEventType.fromString(this.Name);

                if (eventSubType != null) {
                    // These cases return directly because a break would leave only the inner
                    // switch and fall into the throw after this block.
                    switch (eventSubType) {
                        case Health:
                            record = this.getHealthRecord();
                            return record;
                        case Carbs:
                            record = this.getCarbsRecord();
                            return record;
                        case Insulin:
                            record = this.getInsulinRecord();
                            return record;
                        case Exercise:
                            record = this.getExerciseRecord();
                            return record;
                        case Food:
                            record = this.getFoodRecord();
                            return record;
                        default:
                            break;
                    }
                }
                throw new IllegalStateException("Failed to identify a UserEventRecord type");
            // Any EventType other than the three handled above is rejected here.
            default:
                throw new IllegalStateException("Failed to identify a supported record type");
        }
        return record;
    }

    private final GlucoseRecord getGlucoseRecord() {
        // Catching Throwable means a null Timestamp or SYNC and any exception from the constructor
        // surface only as IllegalStateException, with the original kept as its cause.
        try {
            long timestampSeconds = TimeUnit.MILLISECONDS.toSeconds(this.Timestamp.getTime());
            // The field shadows the TrendArrow type, so the type is named in full.
            return new GlucoseRecord(timestampSeconds, this.Value, com.fendaria.common.service.core.model.TrendArrow.getTrendArrowValue(this.TrendArrow), this.TXId, TimeUnit.MILLISECONDS.toSeconds(this.SYNC.getTime()));
        } catch (Throwable e) {
            throw new IllegalStateException("Failed to convert to GlucoseRecord", e);
        }
    }

    private final MeterRecord getMeterRecord() {
        try {
            long timestampSeconds = TimeUnit.MILLISECONDS.toSeconds(this.Timestamp.getTime());
            // Argument order follows the MeterRecord constructor, with Value and EntryType after
            // the four meter and transmitter times.
            return new MeterRecord(timestampSeconds, this.RecordedSystemTime, this.RecordedDisplayTime, this.TransmitterId, this.TransmitterTime, this.MeterSystemTime, this.MeterDisplayTime, this.Value, this.EntryType, TimeUnit.MILLISECONDS.toSeconds(this.SYNC.getTime()));
        } catch (Throwable e) {
            throw new IllegalStateException("Failed to convert to MeterRecord", e);
        }
    }

    private final HealthRecord getHealthRecord() {
        try {
            long timestampSeconds = TimeUnit.MILLISECONDS.toSeconds(this.Timestamp.getTime());
            // HealthRecord takes no Value or Units, so those fields are ignored for health events.
            return new HealthRecord(timestampSeconds, this.RecordedSystemTime, this.RecordedDisplayTime, this.EventSystemTime, this.EventDisplayTime, this.EventId, this.SubType, this.RecordStatus, this.RecordVersion);
        } catch (Throwable e) {
            throw new IllegalStateException("Failed to convert to HealthRecord", e);
        }
    }

    private final InsulinRecord getInsulinRecord() {
        try {
            long timestampSeconds = TimeUnit.MILLISECONDS.toSeconds(this.Timestamp.getTime());
            // Unlike the carbs, exercise and food constructors, InsulinRecord takes status and
            // version before Value and Units; keep this order when editing.
            return new InsulinRecord(timestampSeconds, this.RecordedSystemTime, this.RecordedDisplayTime, this.EventSystemTime, this.EventDisplayTime, this.EventId, this.SubType, this.RecordStatus, this.RecordVersion, this.Value, this.Units);
        } catch (Throwable e) {
            throw new IllegalStateException("Failed to convert to InsulinRecord", e);
        }
    }

    private final CarbsRecord getCarbsRecord() {
        try {
            long timestampSeconds = TimeUnit.MILLISECONDS.toSeconds(this.Timestamp.getTime());
            // Each null check throws and the catch below rewraps it, so a carbs record is never
            // built with a null string field; the other user-record converters pass nulls through.
            if (this.RecordedSystemTime == null) {
                Intrinsics.throwNpe();
            }

            if (this.RecordedDisplayTime == null) {
                Intrinsics.throwNpe();
            }

            if (this.EventSystemTime == null) {
                Intrinsics.throwNpe();
            }

            if (this.EventDisplayTime == null) {
                Intrinsics.throwNpe();
            }

            if (this.EventId == null) {
                Intrinsics.throwNpe();
            }

            if (this.SubType == null) {
                Intrinsics.throwNpe();
            }

            if (this.Value == null) {
                Intrinsics.throwNpe();
            }

            if (this.Units == null) {
                Intrinsics.throwNpe();
            }

            if (this.RecordStatus == null) {
                Intrinsics.throwNpe();
            }

            if (this.RecordVersion == null) {
                Intrinsics.throwNpe();
            }

            return new CarbsRecord(timestampSeconds, this.RecordedSystemTime, this.RecordedDisplayTime, this.EventSystemTime, this.EventDisplayTime, this.EventId, this.SubType, this.Value, this.Units, this.RecordStatus, this.RecordVersion);
        } catch (Throwable e) {
            throw new IllegalStateException("Failed to convert to CarbsRecord", e);
        }
    }

    private final ExerciseRecord getExerciseRecord() {
        try {
            long timestampSeconds = TimeUnit.MILLISECONDS.toSeconds(this.Timestamp.getTime());
            // String-typed times select ExerciseRecord's package-private constructor, reachable
            // here because both classes share a package.
            return new ExerciseRecord(timestampSeconds, this.RecordedSystemTime, this.RecordedDisplayTime, this.EventSystemTime, this.EventDisplayTime, this.EventId, this.SubType, this.Value, this.Units, this.RecordStatus, this.RecordVersion);
        } catch (Throwable e) {
            throw new IllegalStateException("Failed to convert to ExerciseRecord", e);
        }
    }

    private final FoodRecord getFoodRecord() {
        try {
            long timestampSeconds = TimeUnit.MILLISECONDS.toSeconds(this.Timestamp.getTime());
            return new FoodRecord(timestampSeconds, this.RecordedSystemTime, this.RecordedDisplayTime, this.EventSystemTime, this.EventDisplayTime, this.EventId, this.SubType, this.Value, this.Units, this.RecordStatus, this.RecordVersion);
        } catch (Throwable e) {
            throw new IllegalStateException("Failed to convert to FoodRecord", e);
        }
    }
}
