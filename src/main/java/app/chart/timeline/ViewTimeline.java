/*
 * Keeps a list of ViewTimeSetter views and pushes the same four times to each of them in list
 * order. The constructor builds a TimelineBinder on itself without keeping it, and does not use
 * its date argument.
 */
package app.chart.timeline;

import app.callback.Callback;
import app.viewtime.ViewTimeSetter;

import java.util.ArrayList;
import java.util.Date;
import java.util.Iterator;
import java.util.List;

public class ViewTimeline
{
    private final List<ViewTimeSetter> views = new ArrayList();

    /**
     * Returns the live list itself, so callers register views by adding to it.
     */
    public List<ViewTimeSetter> getViews()
    {
        return this.views;
    }

    public void setViewTimes(Date clock, Date duration, Date offset, Date epoch)
    {
        Iterator i = this.views.iterator();

        while(i.hasNext()) {
            ViewTimeSetter o = (ViewTimeSetter)i.next();
            o.setViewTime(clock, duration, offset, epoch);
        }

    }

    public ViewTimeline(Callback<Date> date)
    {
        new TimelineBinder(this);
    }
}
