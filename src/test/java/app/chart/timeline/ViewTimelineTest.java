/*
 * Checks that a timeline hands one view and scroll window to every lane it holds. With a view of
 * 1000–5000 ms and a scroll range of 0–6000 ms, the expected values imply 0.25 units per ms from
 * the view start. So 3000 ms gives (3000 − 1000) × 0.25 = 500, 0 gives −250 and 6000 gives 1250,
 * and getTime inverts the mapping.
 */
package app.chart.timeline;

import static org.junit.Assert.assertEquals;

import app.viewtime.ViewTimeline;

import org.junit.Test;

import java.util.Date;
import java.util.List;

public class ViewTimelineTest {
    /**
     * Minimal concrete lane; the stubbed members play no part in the assertions.
     */
    private static class Lane extends ViewTimeline {
        @Override
        public <T> float getRelativeY(T value) {
            return 0f;
        }

        @Override
        public <T> List<T> dataWithinDateRange(Date startTime, Date endTime, Class<?> clazz) {
            return null;
        }
    }

    @Test
    public void everyRegisteredLaneGetsTheSameWindow() {
        ViewTimeline glucose = new Lane();
        ViewTimeline time = new Lane();
        app.chart.timeline.ViewTimeline timeline = new app.chart.timeline.ViewTimeline(new app.callback.Callback<Date>() { });
        timeline.getViews().add(glucose);
        timeline.getViews().add(time);

        timeline.setViewTimes(new Date(1_000), new Date(5_000), new Date(0), new Date(6_000));

        for (ViewTimeline lane : new ViewTimeline[] {glucose, time}) {
            assertEquals(500f, lane.getRelativeX(new Date(3_000)), 0f);
            assertEquals(new Date(3_000), lane.getTime(500f));
            assertEquals(-250f, lane.getRelativeX(lane.getStartScrollTime()), 0f);
            assertEquals(1250f, lane.getRelativeX(lane.getEndScrollTime()), 0f);
        }
    }
}
