/*
 * Base for records whose timestamp is fixed once, in the constructor, as a UTC ISO-8601 string
 * from a static formatter that subclasses also reuse for other times.
 */
package com.fendaria.common.service.core.model;

import com.fendaria.common.service.core.api.ShareTimestamp;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;
import java.util.concurrent.TimeUnit;

public abstract class BaseRecord implements ShareTimestamp {
    private final String Timestamp;

    public BaseRecord(long timeSeconds) {
        Timestamp = getLocalISO8601DateFromUnixTime(timeSeconds);
    }

    /**
     * Treats the input as seconds since the epoch and renders it in UTC with a literal Z, so 0
     * gives 1970-01-01T00:00:00Z and 86400 gives 1970-01-02T00:00:00Z.
     */
    public static String getLocalISO8601DateFromUnixTime(long seconds) {
        TimeZone timezone = TimeZone.getTimeZone("UTC");
        // A new formatter on each call means no SimpleDateFormat instance is shared between
        // threads.
        DateFormat sdf = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss'Z'", Locale.US);
        sdf.setTimeZone(timezone);
        //noinspection UnnecessaryLocalVariable
        String date = sdf.format(new Date(TimeUnit.SECONDS.toMillis(seconds)));

        return date;
    }

    @Override
    public String getTimestamp() {
        return Timestamp;
    }

    @Override
    public String toString() {
        return "BaseRecord{" +
                "Timestamp='" + Timestamp + '\'' +
                '}';
    }
}
