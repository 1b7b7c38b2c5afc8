/*
 * Holds one alert setting as immutable strings plus a system time passed to BaseRecord; enabled,
 * delay and snooze are kept exactly as given, with no parsing. The Long sync in Unix seconds is
 * turned once, in the constructor, into a local ISO 8601 string by the inherited
 * getLocalISO8601DateFromUnixTime, so getSYNC never formats again. Event.getAlertSettingsRecord
 * builds instances through the package-private constructor.
 */
package com.fendaria.follow.core.model;

import com.fendaria.common.service.core.model.BaseRecord;

public class AlertSettingsRecord extends BaseRecord {

    private final String RecordedDisplayTime;
    private final String Name;
    private final String Value;
    private final String Delay;
    private final String Snooze;
    private final String Sound;
    private final String Enabled;
    private final String SYNC;

    /**
     * The displayTime argument is stored as RecordedDisplayTime, and Event passes its own
     * RecordedDisplayTime field here.
     */
    AlertSettingsRecord(long systemTime,
                        String displayTime,
                        String name,
                        String value,
                        String delay,
                        String snooze,
                        String sound,
                        String enabled,
                        Long sync) {
        super(systemTime);
        RecordedDisplayTime = displayTime;
        Name = name;
        Value = value;
        Delay = delay;
        Snooze = snooze;
        Sound = sound;
        Enabled = enabled;
        // A null sync is stored as null rather than formatted.
        SYNC = sync == null ? null : getLocalISO8601DateFromUnixTime(sync);
    }

    public String getDelay() {
        return Delay;
    }

    public String getEnabled() {
        return Enabled;
    }

    public String getName() {
        return Name;
    }

    public String getRecordedDisplayTime() {
        return RecordedDisplayTime;
    }

    public String getSYNC() {
        return SYNC;
    }

    public String getSnooze() {
        return Snooze;
    }

    public String getSound() {
        return Sound;
    }

    public String getValue() {
        return Value;
    }

    @Override
    public String toString() {
        return "AlertSettingsRecord{" +
                "RecordedDisplayTime='" + RecordedDisplayTime + '\'' +
                ", Name='" + Name + '\'' +
                ", Value='" + Value + '\'' +
                ", Delay='" + Delay + '\'' +
                ", Snooze='" + Snooze + '\'' +
                ", Sound='" + Sound + '\'' +
                ", Enabled='" + Enabled + '\'' +
                ", SYNC='" + SYNC + '\'' +
                '}';
    }
}
