/*
 * Holds one alert event as immutable strings plus a system time kept by BaseRecord. The sync time
 * arrives as a Long of Unix seconds. It is stored already formatted by the inherited
 * getLocalISO8601DateFromUnixTime, or as null when none is given. Event.getAlertEventRecord builds
 * it through the package-private constructor.
 */
package com.fendaria.follow.core.model;

import com.fendaria.common.service.core.model.BaseRecord;

public class AlertEventRecord extends BaseRecord {

    private final String AlertId;
    private final String AlertName;
    private final String AlertState;
    private final String RecordedTime;
    private final String RecordVersion;
    private final String SYNC;

    /**
     * Package-private, so only classes in this package create records; systemTime goes to
     * BaseRecord unchanged.
     */
    AlertEventRecord(long systemTime,
                     String alertId,
                     String alertName,
                     String alertState,
                     String recordedTime,
                     String recordVersion,
                     Long sync) {
        super(systemTime);
        AlertId = alertId;
        AlertName = alertName;
        AlertState = alertState;
        RecordedTime = recordedTime;
        RecordVersion = recordVersion;
        // A null sync stays null instead of being formatted, so getSYNC can return null.
        SYNC = sync == null ? null : getLocalISO8601DateFromUnixTime(sync);
    }

    public String getAlertId() {
        return AlertId;
    }

    public String getAlertName() {
        return AlertName;
    }

    public String getAlertState() {
        return AlertState;
    }

    public String getRecordVersion() {
        return RecordVersion;
    }

    public String getRecordedTime() {
        return RecordedTime;
    }

    public String getSYNC() {
        return SYNC;
    }

    @Override
    public String toString() {
        return "AlertEventRecord{" +
                "AlertId='" + AlertId + '\'' +
                ", AlertName='" + AlertName + '\'' +
                ", AlertState='" + AlertState + '\'' +
                ", RecordedTime='" + RecordedTime + '\'' +
                ", RecordVersion='" + RecordVersion + '\'' +
                ", SYNC='" + SYNC + '\'' +
                '}';
    }
}
