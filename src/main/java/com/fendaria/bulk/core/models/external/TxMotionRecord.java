/*
 * Carries one interval of transmitter motion data as a bulk-data record: activity counts, step
 * count, motion time, an error code, the transmitter id, version and reference-time strings, and
 * the recorded time. All fields are mutable and set one at a time after construction, and the
 * setters do no range or length checks. RecordedTime starts as null, and both getRecordedTime and
 * getRecordTimeStamp throw until setRecordedTime has been called. toJson passes the whole object
 * to a converter supplied by the caller.
 */
package com.fendaria.bulk.core.models.external;

import bulk.data.model.BulkDataRecord;
import bulk.data.model.BulkDataRecordType;

import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;

import java.util.Date;

public final class TxMotionRecord implements BulkDataRecord {
    private int ErrorCode;
    private int HighActivity;
    /**
     * Kept as a String; nothing here parses or checks its format.
     */
    private String IntervalEndReferenceTime;
    private int IntervalLength;
    private int LowActivity;
    private int MotionTime;
    private int NoActivity;
    private String RecordVersion;
    /**
     * Public, so code can assign it directly and skip the setter's null check. The getters still
     * throw while it is null.
     */
    public Date RecordedTime;
    private int StepCount;
    private String TransmitterId;

    @Override
    public final BulkDataRecordType getRecordType() {
        return BulkDataRecordType.TxMotionRecord;
    }

    public final int getErrorCode() {
        return this.ErrorCode;
    }

    public final int getHighActivity() {
        return this.HighActivity;
    }

    public final int getIntervalLength() {
        return this.IntervalLength;
    }

    public final int getLowActivity() {
        return this.LowActivity;
    }

    public final int getMotionTime() {
        return this.MotionTime;
    }

    public final int getNoActivity() {
        return this.NoActivity;
    }

    public final String getRecordVersion() {
        return this.RecordVersion;
    }

    public final void setErrorCode(int errorCode) {
        this.ErrorCode = errorCode;
    }

    public final void setHighActivity(int highActivity) {
        this.HighActivity = highActivity;
    }

    public final void setIntervalLength(int intervalLength) {
        this.IntervalLength = intervalLength;
    }

    public final void setLowActivity(int lowActivity) {
        this.LowActivity = lowActivity;
    }

    public final void setMotionTime(int motionTime) {
        this.MotionTime = motionTime;
    }

    public final void setNoActivity(int noActivity) {
        this.NoActivity = noActivity;
    }

    public final void setRecordVersion(String recordVersion) {
        this.RecordVersion = recordVersion;
    }

    public final int getStepCount() {
        return this.StepCount;
    }

    public final void setStepCount(int stepCount) {
        this.StepCount = stepCount;
    }

    public final String getTransmitterId() {
        return this.TransmitterId;
    }

    public final void setTransmitterId(String transmitterId) {
        this.TransmitterId = transmitterId;
    }

    public final String getIntervalEndReferenceTime() {
        return this.IntervalEndReferenceTime;
    }

    public final void setIntervalEndReferenceTime(String intervalEndReferenceTime) {
        this.IntervalEndReferenceTime = intervalEndReferenceTime;
    }

    /**
     * Throws UninitializedPropertyAccessException naming RecordedTime when nothing has been set,
     * so it never returns null.
     */
    public final Date getRecordedTime() {
        Date date = this.RecordedTime;
        if (date == null) {
            Intrinsics.throwUninitializedPropertyAccessException("RecordedTime");
        }
        return date;
    }

    public final void setRecordedTime(Date date) {
        Intrinsics.checkNotNullParameter(date, "<set-?>");
        this.RecordedTime = date;
    }

    /**
     * Same value and the same unset failure as getRecordedTime.
     */
    public final Date getRecordTimeStamp() {
        Date date = this.RecordedTime;
        if (date == null) {
            Intrinsics.throwUninitializedPropertyAccessException("RecordedTime");
        }
        return date;
    }

    /**
     * Returns whatever the converter produces for this object; a null converter throws first.
     */
    public final String toJson(Function1<Object, String> jsonConverter) {
        Intrinsics.checkNotNullParameter(jsonConverter, "jsonConverter");
        return jsonConverter.invoke(this);
    }
}
