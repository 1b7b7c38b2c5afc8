/*
 * Inflates the landscape detail layout and takes its time lane. It joins a presenter and a
 * tick-mark presenter through one view adapter and shows a window of 9:40 to 12:40 today on a 1000
 * x 100 canvas. At 1000 px over 180 minutes, each minute is about 5.56 px. The ticks helper turns
 * the recording into "label@x" strings by pairing each text with the next line drawn. The
 * presenter's pattern, interval and current time are set before the view time in every case.
 */
package com.fendaria.ext.timelineswimlane;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertThrows;

import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;

import app.chart.shape.DrawRecorder;
import app.interval.InvalidIntervalException;
import com.fendaria.follow.region3.mgdl.R;
import com.fendaria.graphcontainer.ui.LineStyle;
import com.fendaria.graphcontainer.ui.SquareBorder;
import com.fendaria.graphcontainer.ui.SwimLaneContainer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

/**
 * The time lane of the detail screen's layout with its presenter, as SharerDetailPresenter joins
 * them, drawn on a 1000 x 100 canvas: a 3 hour window from 9:40 to 12:40 today.
 */
@RunWith(RobolectricTestRunner.class)
public class TimeLineSwimLanePresenterTest {
    /**
     * One hour in milliseconds; it is both the tick interval and the length subtracted to get the
     * 9:40 window start.
     */
    private static final long HOUR = 3_600_000L;
    private TimeLineSwimLane lane;

    /**
     * A null current time leaves it unset, which is how the test without a "Now" label is built.
     */
    private TimeLineSwimLanePresenter presenter(Date now) {
        View screen = LayoutInflater.from(RuntimeEnvironment.getApplication()).inflate(R.layout.sharer_detail_landscape_fragment, null);
        lane = screen.findViewById(R.id.timeLineSwimLane);
        // ticks over the whole lane, without the room the screen keeps for the glucose lane's y-axis
        ((SwimLaneContainer) lane.getParent()).setDataPadding(new SquareBorder());
        TimeLineSwimLaneViewAdapter view = new TimeLineSwimLaneViewAdapter(lane);
        TimeLineSwimLanePresenter presenter = new TimeLineSwimLanePresenter(view, new TimeLineSwimLaneTickMarkPresenter(view));
        // "H:mm" drops the leading zero, so the labels read "9:00" and not "09:00".
        presenter.setSimpleDateFormatPattern("H:mm");
        presenter.setInterval(HOUR);
        if (now != null) {
            presenter.setCurrentTime(now);
        }
        presenter.setViewTime(new Date(now(12, 40).getTime() - 3 * HOUR), now(12, 40));
        return presenter;
    }

    /**
     * Builds today's date at the given hour and minute in the default time zone, with seconds and
     * milliseconds cleared, so window edges land on exact minutes.
     */
    private static Date now(int hour, int minute) {
        Calendar calendar = Calendar.getInstance();
        calendar.set(Calendar.HOUR_OF_DAY, hour);
        calendar.set(Calendar.MINUTE, minute);
        calendar.set(Calendar.SECOND, 0);
        calendar.set(Calendar.MILLISECOND, 0);
        return calendar.getTime();
    }

    private DrawRecorder draw() {
        DrawRecorder canvas = new DrawRecorder(1000, 100);
        lane.draw(canvas);
        return canvas;
    }

    /** Each label with the x of the tick line drawn after it. */
    private static List<String> ticks(DrawRecorder canvas) {
        // A line with no pending label, such as an axis line, is skipped. The label is cleared
        // after each pair, so a label matches at most one line.
        List<String> ticks = new ArrayList<>();
        String label = null;
        for (DrawRecorder.Shape shape : canvas.shapes) {
            if (shape.kind.equals("text")) {
                label = shape.text;
            } else if (shape.kind.equals("line") && label != null) {
                ticks.add(label + "@" + Math.round(shape.at[0]));
                label = null;
            }
        }
        return ticks;
    }

    @Test
    public void ticksEveryIntervalFromTheHourAndNowAtTheCurrentTime() {
        presenter(now(12, 40)).displayAxisWithTickMarks();

        DrawRecorder canvas = draw();
        // 12:00 is skipped: it lies within one interval of "Now"
        assertEquals(Arrays.asList("Now@1000", "9:00@-222", "10:00@111", "11:00@444"), ticks(canvas));
        DrawRecorder.Shape tick = canvas.of("line").get(0);
        // The tick rises from the bottom edge (y 100) upward by the lane's tick-mark length.
        assertEquals(100, tick.at[1], 0);
        assertEquals(100 - lane.getTimeLineSwimLaneProperties().getTimeLineTickMarkLength(), tick.at[3], 0.01f);
    }

    @Test
    public void withoutACurrentTimeThereIsNoNowAndNoTickIsSkipped() {
        presenter(null).displayAxisWithTickMarks();
        // With no current time there is no "Now" label, so 12:00 is kept, 140 minutes in: 140 x
        // 5.56 ≈ 778.
        assertEquals(Arrays.asList("9:00@-222", "10:00@111", "11:00@444", "12:00@778"), ticks(draw()));
    }

    @Test
    public void theAxisLineRunsFromTheScrollStartAcrossTheLane() {
        TimeLineSwimLanePresenter presenter = presenter(now(12, 40));
        // The view now spans 10:10..12:40, which is 150 minutes over 1000 px. The line starts at
        // 9:40, 30 minutes before the view start: -30 x 1000 / 150 = -200.
        presenter.setViewTime(now(10, 10), now(12, 40), now(9, 40), now(12, 40));
        presenter.displayAxisWithTickMarks();
        // Clearing drops the tick shapes, so the only line recorded is the axis line.
        lane.clear();
        presenter.displayAxisLine(null, new LineStyle(Color.RED, 2f, false, null, 8));

        List<DrawRecorder.Shape> lines = draw().of("line");
        assertEquals(1, lines.size());
        assertEquals(-200, lines.get(0).at[0], 0.01f);
        assertEquals(1000, lines.get(0).at[2], 0.01f);
        assertEquals(Color.RED, lines.get(0).color);
    }

    @Test
    public void theIntervalMustBePositive() {
        TimeLineSwimLanePresenter presenter = presenter(now(12, 40));
        // A zero interval is refused with InvalidIntervalException, and the interval that was set
        // earlier is kept.
        assertThrows(InvalidIntervalException.class, () -> presenter.setInterval(0));
        assertEquals(HOUR, presenter.getInterval());
    }
}
