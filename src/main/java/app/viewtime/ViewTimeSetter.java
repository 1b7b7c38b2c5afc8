package app.viewtime;

import java.util.Date;

/**
 * Receives the visible and the scrollable time window.
 */
public interface ViewTimeSetter {
    void setViewTime(Date viewStart, Date viewEnd, Date scrollStart, Date scrollEnd);
}
