/*
 * Describes one alert: its numeric type, whether it is on, a min and max value, alarm and re-alarm
 * delays kept as "HH:MM:SS" text, and a sound file name. getTimeSpanDuration turns whole minutes
 * into that text, and getDelayInMinutes reads it back. The int AlertType and the ServerAlertType
 * enum are kept side by side: both setAlertType overloads update the pair, and toString re-derives
 * the enum from the int. getThreshold picks the max or the min value depending on the type.
 */
package com.fendaria.common.service.core.model;

import java.util.concurrent.TimeUnit;

public class SubscriptionAlertSetting
{
    public enum ServerAlertSound
    {
        FixedLow ("FixedLow.wav"),
        Low ("Low.wav"),
        High ("High.wav"),
        NoData ("NoData.wav");

        public final String getSound ()
        {
            return sound;
        }

        final String sound;

        ServerAlertSound (final String sound)
        {
            this.sound = sound;
        }
    }

    public enum ServerAlertType
    {
        /**
         * The numbers differ from declaration order: High is 1, Low 2, FixedLow 3 and NoData 4,
         * and setAlertType and getThreshold compare against these.
         */
        FixedLow (3),
        Low (2),
        High (1),
        NoData (4);

        public final int getType ()
        {
            return type;
        }

        private final int type;

        ServerAlertType (final int type)
        {
            this.type = type;
        }
    }

    /**
     * Pads to two digits. Zero and any negative give "00", 1 to 9 get a leading zero (7 gives
     * "07"), and 10 or more pass through unchanged, so 100 stays "100".
     */
    private static String checkCountOfDigits(int value)
    {
        String output = "00";

        if (value > 0 && value <= 9)
        {
            output = "0";
            output += Integer.toString(value);
        }
        else if (value > 9)
        {
            output = Integer.toString(value);
        }
        return output;
    }

    /**
     * Splits minutes into hours and leftover minutes, with seconds always "00". For example, 90
     * gives 1 and 30, so "01:30:00", and 6000 gives "100:00:00". A negative input such as -90
     * yields -1 and -30, which both pad to "00", giving "00:00:00".
     */
    static String getTimeSpanDuration (final int minutes)
    {
        final int hours = minutes / 60;
        int remainingMinutes = minutes % 60;
        String output = checkCountOfDigits(hours);
        output += ":" + checkCountOfDigits(remainingMinutes) + ":00";

        return output;
    }

    public String getAlarmDelay()
    {
        return AlarmDelay;
    }

    public String getAlertId()
    {
        return AlertId;
    }

    public int getAlertType()
    {
        return AlertType;
    }

    /**
     * Needs AlarmDelay to be three colon-separated integers; a null or shorter value throws.
     * Seconds are truncated: "01:30:45" is 5445 seconds, which gives 90 minutes.
     */
    public int getDelayInMinutes ()
    {
        final String[] hoursMinutesSeconds = AlarmDelay.split (":");

        final int hours = Integer.parseInt (hoursMinutesSeconds[0]);
        final int minutes = Integer.parseInt (hoursMinutesSeconds[1]);
        final int seconds = Integer.parseInt (hoursMinutesSeconds[2]);

        final int time_secs = hours*3600 + minutes*60 + seconds;
        final long time_minutes = TimeUnit.SECONDS.toMinutes(time_secs);

        return (int) time_minutes;
    }

    public int getMaxValue()
    {
        return MaxValue;
    }

    public int getMinValue()
    {
        return MinValue;
    }

    public String getRealarmDelay()
    {
        return RealarmDelay;
    }

    public String getSound()
    {
        return Sound;
    }

    /**
     * Low and FixedLow use MaxValue and High uses MinValue; NoData or any unmapped number returns
     * 0. With the field defaults, a High alert gives 39 and a Low alert gives 401.
     */
    public int getThreshold()
    {
        final int value;

        if (AlertType == ServerAlertType.FixedLow.getType() ||
            AlertType == ServerAlertType.Low.getType())
        {
            value = MaxValue;
        }
        else if (AlertType == ServerAlertType.High.getType())
        {
            value = MinValue;
        }
        else
        {
            value = 0;
        }

        return value;
    }

    public boolean isEnabled()
    {
        return IsEnabled;
    }

    public void setAlarmDelay(final int delayInMinutes)
    {
        // Stored as an "HH:MM:00" time span.
        AlarmDelay = getTimeSpanDuration (delayInMinutes);
    }

    public void setAlarmDelay (final String alarmDelay)
    {
        AlarmDelay = alarmDelay;
    }

    public void setAlertId (final String alertId)
    {
        this.AlertId = alertId;
    }

    /**
     * The raw number is kept even when it is unmapped. Any number other than 1, 2 or 3 sets the
     * enum to NoData, so setAlertType(7) leaves AlertType at 7 but serverAlertType at NoData.
     */
    public void setAlertType (final int AlertType)
    {
        this.AlertType = AlertType;

        if (AlertType == ServerAlertType.High.getType())
        {
            serverAlertType = ServerAlertType.High;
        }
        else if (AlertType == ServerAlertType.Low.getType())
        {
            serverAlertType = ServerAlertType.Low;
        }
        else if (AlertType == ServerAlertType.FixedLow.getType())
        {
            serverAlertType = ServerAlertType.FixedLow;
        }
        else
        {
            serverAlertType = ServerAlertType.NoData;
        }
    }

    public void setAlertType (final ServerAlertType serverAlertType)
    {
        this.AlertType = serverAlertType.getType();
        this.serverAlertType = serverAlertType;
    }

    public void setEnabled (final boolean isEnabled)
    {
        IsEnabled = isEnabled;
    }

    public void setMaxValue (final int maxValue)
    {
        MaxValue = maxValue;
    }

    public void setMinValue (final int minValue)
    {
        MinValue = minValue;
    }

    public void setRealarmDelay (final int realarmDelay)
    {
        // Stored as an "HH:MM:00" time span.
        RealarmDelay = getTimeSpanDuration (realarmDelay);
    }

    public void setRealarmDelay (final String realarmDelay)
    {
        RealarmDelay = realarmDelay;
    }

    /**
     * Stores the enum's file name; for example, High gives "High.wav".
     */
    public void setSound (final ServerAlertSound serverAlertSound)
    {
        this.Sound = serverAlertSound.getSound();
    }

    public void setSound (final String Sound)
    {
        this.Sound = Sound;
    }

    /**
     * Ensure serverAlertType has been set.
     */
    @Override
    public String toString()
    {
        // AlertType is 0 on a new instance, and 0 maps to NoData here.
        setAlertType (getAlertType());

        final StringBuilder sb = new StringBuilder("SubscriptionAlertSetting{");
        sb.append("AlertType=").append (serverAlertType.name());
        sb.append(", IsEnabled=").append(IsEnabled);
        sb.append(", MaxValue=").append(MaxValue);
        sb.append(", MinValue=").append(MinValue);
        sb.append(", AlertId='").append(AlertId).append('\'');
        sb.append(", AlarmDelay='").append(AlarmDelay).append('\'');
        sb.append(", RealarmDelay='").append(RealarmDelay).append('\'');
        sb.append(", Sound='").append(Sound).append('\'');
        sb.append('}');
        return sb.toString();
    }

    private String AlarmDelay;
    private String AlertId;
    private int AlertType;
    private boolean IsEnabled;
    private int MaxValue = 401;
    private int MinValue = 39;
    private String RealarmDelay;
    private String Sound;

    private ServerAlertType serverAlertType;
}
