package app.timestamp;

import com.fendaria.common.service.core.model.DateTimeType;
import com.fendaria.common.service.internal.model.ShareServiceFactory;

import java.io.IOException;

public class ShareTimeSource implements TimeSource {
    /**
     * 86,400,000 ms is one day; because lastSyncMillis starts at 0, the first call always syncs.
     */
    private static final long SYNC_INTERVAL_MS = (86400 * 1000);
    private long lastSyncMillis = 0;
    private long offsetMillis = 0;
    private final String hostname;

    public ShareTimeSource(String hostname) {
        this.hostname = hostname;
    }

    // Server time in seconds; the offset to the server is refreshed at most once a day.
    public long getUnixTime() throws IOException {
        TimeValue timeValue;
        // Returns seconds by server time, estimated from the last known offset.
        if ((System.currentTimeMillis() - lastSyncMillis) > SYNC_INTERVAL_MS) {
            ServiceResponse<DateTimeType> response = ShareServiceFactory.instance(hostname).getSystemUtcTime().execute();
            DateTimeType serverTime = null;
            response.getRawResponse().getBody();
            // The body is read unless the raw body reports a length of zero (-1 means unknown);
            // contentLength throws NullPointerException if that body is null.
            if (response.getRawResponse().getBody().contentLength() != 0) {
                serverTime = response.getBody();
            }
            if (response.isSuccessful() && serverTime != null) {
                String timestamp = serverTime.getDateTime();
                // Takes the characters from index 6 up to the first ")", for example "abcdef1000)"
                // gives 1000; a missing ")" throws StringIndexOutOfBoundsException and non-digits
                // throw NumberFormatException.
                long millis = Long.parseLong(timestamp.substring(6, timestamp.indexOf(")")));
                lastSyncMillis = System.currentTimeMillis();
                // The offset is local minus server: with local 10,000 and server 7,000 the offset
                // is 3,000, so a later local 12,000 reports 9,000.
                offsetMillis = lastSyncMillis - millis;
                timeValue = new TimeValue(millis);
            } else {
                // Resetting to 0 forces another sync on the next call; meanwhile the previous
                // offset is used, which starts at 0.
                lastSyncMillis = 0;
                timeValue = new TimeValue(System.currentTimeMillis() - offsetMillis);
            }
        } else {
            timeValue = new TimeValue(System.currentTimeMillis() - offsetMillis);
        }
        // Integer division truncates, so 1,234,567 ms gives 1,234 s.
        return timeValue.getDate().getTime() / 1000;
    }
}
