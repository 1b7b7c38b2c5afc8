/*
 * Wraps a ViewTimeline as a Sink and declares no methods of its own.
 */
package app.chart.timeline;

import app.callback.Sink;

public final class TimelineBinder implements Sink
{
    private final ViewTimeline timeline;
    public TimelineBinder(ViewTimeline timeline) { this.timeline = timeline; }
}
