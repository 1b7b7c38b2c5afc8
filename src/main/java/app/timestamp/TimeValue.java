/*
 * Holds a Date set to the given milliseconds; getDate returns that same mutable Date.
 */
package app.timestamp;

import java.util.Date;

public class TimeValue {
    private final Date date;

    TimeValue(long millis) {
        Date value = new Date();
        this.date = value;
        value.setTime(millis);
    }

    public Date getDate() {
        return this.date;
    }
}
