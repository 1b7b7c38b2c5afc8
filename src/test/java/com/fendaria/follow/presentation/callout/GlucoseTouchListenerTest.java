/*
 * Builds the landscape detail layout off-window, plots CGM readings on a chart presenter, and
 * attaches GlucoseTouchListener to the callout overlay. Each test then sends touch events through
 * the normal dispatch from the root view. showGraph sizes and lays out the view tree and wires
 * chart and listener to the same 180-minute window. touch() converts a lane position into root
 * coordinates. The tests check the callout's visibility, value text, time label and the vertical
 * line it draws.
 */
package com.fendaria.follow.presentation.callout;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

import android.content.Context;
import android.content.res.Resources;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import app.chart.shape.DrawRecorder;
import com.fendaria.follow.region3.mgdl.R;
import com.fendaria.glucose.presenter.GlucoseChartPresenter;
import com.fendaria.glucose.presenter.axis.AxisPresenterImpl;
import com.fendaria.glucose.ui.GlucoseSwimLane;
import com.fendaria.graphcontainer.ui.Overlay;
import glucose.model.CgmReading;
import glucose.model.EstimatedGlucose;
import glucose.model.GlucoseDisplayConfig;
import glucose.model.GlucoseTrend;
import glucose.model.SensorEvent;
import glucose.swimlane.GlucoseSwimLanePresenter;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.text.DateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

/**
 * The detail screen's graph with the callout wired as SharerDetailLandscapeFragment wires it: the touch
 * listener set on the overlay, a 3 hour window ending at the given time. The lane is 1000 px wide,
 * so a touch at 500 px (after the listener's 8 dp margin) is the middle of the window.
 */
@RunWith(RobolectricTestRunner.class)
public class GlucoseTouchListenerTest {
    private static final long MINUTE = 60_000L;
    private final Context context = RuntimeEnvironment.getApplication();
    /**
     * The listener's 8 dp margin in pixels, added to every touch x so that lane positions like 500
     * px map to window times.
     */
    private final float margin = 8 * Resources.getSystem().getDisplayMetrics().density;
    private final List<CgmReading> readings = new ArrayList<>();
    private View screen;
    private GlucoseSwimLane lane;
    private GlucoseCallOut callOut;

    /**
     * The timestamp is minutesBefore before end. Glucose and predicted glucose are the same value
     * with a flat trend, so only egv matters.
     */
    private void add(Date end, long minutesBefore, int egv) {
        readings.add(CgmReading.builder().setTimestamp(new Date(end.getTime() - minutesBefore * MINUTE))
                .setCgmReadingState(SensorEvent.NoReading)
                .setGlucose(EstimatedGlucose.builder().setEgv(egv).setPredictedEgv(egv).setTrend(GlucoseTrend.Flat).setRate(0).build())
                .build());
    }

    private void showGraph(Date end) throws Exception {
        screen = LayoutInflater.from(context).inflate(R.layout.sharer_detail_landscape_fragment, null);
        // Nothing attaches this view to a window, so it is measured and laid out by hand. Without
        // this, widths and the tops touch() adds up would be zero.
        screen.measure(View.MeasureSpec.makeMeasureSpec(1000, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(600, View.MeasureSpec.EXACTLY));
        screen.layout(0, 0, 1000, 600);
        lane = screen.findViewById(R.id.glucoseSwimLane);
        callOut = screen.findViewById(R.id.glucoseCallOut);

        // The 40 to 400 plot range is why readings of 39 and 401 appear as words rather than
        // numbers.
        GlucoseDisplayConfig config = new GlucoseDisplayConfig.GlucoseDisplayConfigBuilder()
                .setHighThreshold(180).setLowThreshold(70).setGraphPlotMax(400).setGraphPlotMin(40).build();
        GlucoseSwimLanePresenter view = new GlucoseSwimLanePresenter(lane);
        GlucoseChartPresenter chart = new GlucoseChartPresenter(view, config, new AxisPresenterImpl(config, (data, state) -> { }, view));
        Date start = new Date(end.getTime() - 180 * MINUTE);
        chart.setCurrentTime(end);
        chart.setViewTime(start, end);
        chart.plotReadings(readings);

        GlucoseTouchListener listener = new GlucoseTouchListener(callOut, chart);
        // The listener maps touch x to time using this window, which matches the one the chart
        // draws.
        listener.setTimeWindow(start, end);
        ((Overlay) screen.findViewById(R.id.calloutOverlay)).setOnTouchListener(listener);
    }

    /** A touch on the screen, 100 px into the glucose lane, as the window hands it to the views. */
    private void touch(int action, float x) {
        // 100 px into the lane, then each ancestor's top up to the root is added to turn it into
        // root coordinates.
        float y = 100;
        for (View view = lane; view != screen; view = (View) view.getParent()) {
            y += view.getTop();
        }
        // Down time and event time are 0 and meta state is 0; only action, x and y matter here.
        screen.dispatchTouchEvent(MotionEvent.obtain(0, 0, action, x, y, 0));
    }

    private String text(int id) {
        return ((TextView) callOut.findViewById(id)).getText().toString();
    }

    private String dayAndTime(Date time) {
        Calendar today = Calendar.getInstance();
        Calendar day = Calendar.getInstance();
        day.setTime(time);
        // Year times 1000 plus day of year orders dates across years. For example, day 365 of one
        // year gives Y*1000+365, which is below (Y+1)*1000+1. An earlier day reads as yesterday,
        // otherwise today.
        String name = context.getString(day.get(Calendar.YEAR) * 1000 + day.get(Calendar.DAY_OF_YEAR)
                < today.get(Calendar.YEAR) * 1000 + today.get(Calendar.DAY_OF_YEAR)
                ? R.string.yesterday_callout_value : R.string.today_callout_value);
        return name + " " + DateFormat.getTimeInstance(DateFormat.SHORT).format(time);
    }

    @Test
    public void aMoveShowsTheNearestReadingWithTheTouchedTimeAndAnUpHidesIt() throws Exception {
        // The middle touch is 90 minutes before now. The reading at 88 minutes is 2 minutes away
        // and the one at 100 is 10 minutes away, so 220 is shown.
        Date now = new Date();
        add(now, 100, 150);
        add(now, 88, 220);
        add(now, 75, 39);
        showGraph(now);

        touch(MotionEvent.ACTION_DOWN, 500 + margin);
        assertEquals(View.INVISIBLE, callOut.getVisibility());
        touch(MotionEvent.ACTION_MOVE, 500 + margin);

        assertEquals(View.VISIBLE, callOut.getVisibility());
        assertEquals("220", text(R.id.egvTextView));
        assertEquals(context.getString(R.string.egv_units_mgdl), text(R.id.egvUnitsTextView));
        // The label shows the touched time, 90 minutes back, not the 88-minute reading's time.
        assertEquals(dayAndTime(new Date(now.getTime() - 90 * MINUTE)), text(R.id.dateTimeTextView));
        DrawRecorder canvas = new DrawRecorder(1000, 600);
        callOut.draw(canvas);
        // The recorded path is the vertical line at the touch x, from 25 px above the callout down
        // to its 600 px height.
        assertArrayEquals(new float[] {500 + margin, -25, 500 + margin, 600}, canvas.of("path").get(0).at, 0.01f);

        touch(MotionEvent.ACTION_UP, 500 + margin);
        assertEquals(View.INVISIBLE, callOut.getVisibility());
    }

    @Test
    public void specialValuesShowAsWordsAndNoReadingNearTheTouchAsInvalid() throws Exception {
        Date now = new Date();
        add(now, 90, 39);
        // At 30 minutes before the end, 150 of 180 minutes in, this reading sits at about 833 px.
        add(now, 30, 401);
        showGraph(now);

        touch(MotionEvent.ACTION_DOWN, 500 + margin);
        touch(MotionEvent.ACTION_MOVE, 500 + margin);
        assertEquals(context.getString(R.string.low).toUpperCase(), text(R.id.egvTextView));
        touch(MotionEvent.ACTION_MOVE, 833 + margin);
        assertEquals(context.getString(R.string.high).toUpperCase(), text(R.id.egvTextView));
        // 9 minutes (5% of the window) either side of the touch is searched: 90 - 80 is too far
        touch(MotionEvent.ACTION_MOVE, 555.6f + margin);
        // 555.6 px is 100 of 180 minutes in, that is 80 minutes before the end; the 401 reading is
        // 50 minutes off.
        assertEquals(context.getString(R.string.invalid_egv), text(R.id.egvTextView));
    }

    @Test
    public void touchesAtFutureTimesChangeNothing() throws Exception {
        // The window ends an hour in the future, with its only reading at that end.
        Date end = new Date(System.currentTimeMillis() + 60 * MINUTE);
        add(end, 0, 120);
        showGraph(end);

        touch(MotionEvent.ACTION_DOWN, 990);
        // 1000 px plus the margin is the window's end, a future time, so nothing is shown.
        touch(MotionEvent.ACTION_MOVE, 1000 + margin);
        assertEquals(View.INVISIBLE, callOut.getVisibility());
        // Empty text shows the callout's fields were never filled, not just hidden.
        assertEquals("", text(R.id.egvTextView));
    }
}
