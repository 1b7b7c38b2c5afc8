/*
 * UTC timestamp helpers. getServerTimeUtc reads the server's epoch seconds, or the device clock
 * after an IOException, and formats them through formatEpochSeconds as ISO-8601 text in UTC.
 */
package app.time;

import app.timestamp.EpochTimestamp;
import app.timestamp.RequestSigner;
import app.timestamp.ShareTimeSource;
import app.timestamp.TimeSource;

import java.io.IOException;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;
import java.util.concurrent.TimeUnit;

public final class UtcTimestamps {

    public static boolean isNotEmpty(String param) {
        return param != null && !param.isEmpty();
    }

    public static String formatEpochSeconds(long epochSeconds) {
        TimeZone utcTime = TimeZone.getTimeZone("UTC");
        // A new formatter is made on each call because SimpleDateFormat is not thread-safe.
        // Locale.US keeps the digits ASCII.
        DateFormat utcFormat = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss'Z'", Locale.US);
        utcFormat.setTimeZone(utcTime);
        // TimeUnit.toMillis saturates at Long.MAX_VALUE or MIN_VALUE instead of overflowing on
        // huge second counts.
        return utcFormat.format(new Date(TimeUnit.SECONDS.toMillis(epochSeconds)));
    }

    public static String getServerTimeUtc() {
        EpochTimestamp timestamp;
        try {
            TimeSource timeSource = RequestSigner.getTimeSource();
            // Only an IOException falls back to the device clock; a time source of any other type
            // throws ClassCastException out of this method.
            long serverUnixTime = ((ShareTimeSource) timeSource).getUnixTime();
            timestamp = new EpochTimestamp(serverUnixTime);
        } catch (IOException exception) {
            // Server time unavailable: fall back to the device clock
            long deviceTimeMillis = new Date().getTime();
            // Integer division drops the milliseconds, so 1999 ms becomes 1 s.
            long deviceUnixTime = deviceTimeMillis / 1000L;
            timestamp = new EpochTimestamp(deviceUnixTime);
        }
        return formatEpochSeconds(timestamp.getEpochSeconds());
    }
}
