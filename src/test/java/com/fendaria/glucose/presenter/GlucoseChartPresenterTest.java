/*
 * Drives a glucose swim lane through a GlucoseChartPresenter wired to a lane presenter and an axis
 * presenter, then draws the lane onto a recording canvas and checks the recorded shapes. Each test
 * builds a chart from a display config, plots a list of readings, and finds dots, bands, lines,
 * labels and the axis strip in the recorder by shape kind and colour. The chart helpers store the
 * lane and the presenter in fields that draw() and the assertions read afterwards, so chart(...)
 * must run before draw().
 */
package com.fendaria.glucose.presenter;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertThrows;

import android.graphics.Color;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;

import app.chart.shape.DrawRecorder;
import com.fendaria.follow.region3.mgdl.R;
import com.fendaria.graphcontainer.ui.SquareBorder;
import com.fendaria.graphcontainer.ui.SwimLaneContainer;
import com.fendaria.glucose.presenter.axis.AxisPresenterImpl;
import com.fendaria.glucose.presenter.axis.YAxisAttributes;
import com.fendaria.glucose.ui.GlucoseSwimLane;
import glucose.error.NegativeValueException;
import glucose.model.CgmReading;
import glucose.model.EstimatedGlucose;
import glucose.model.GlucoseDisplayConfig;
import glucose.model.GlucoseTrend;
import glucose.model.GlucoseUnit;
import glucose.model.SensorEvent;
import glucose.swimlane.GlucoseSwimLanePresenter;
import kotlin.UninitializedPropertyAccessException;
import kotlin.ranges.IntRange;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.List;
import java.util.Locale;

/**
 * The glucose lane of the detail screen's layout, driven as SharerDetailPresenter drives it, drawn
 * on a 1000 x 360 canvas: a 3 hour window ending now, plot 40..400 mg/dL, thresholds 70 and 180.
 * So x is 1000 px per 3 hours and y is 1 px per mg/dL, counted down from 400 at the top.
 */
@RunWith(RobolectricTestRunner.class)
public class GlucoseChartPresenterTest {
    /**
     * One minute in milliseconds; each reading is placed a whole number of minutes before now.
     */
    private static final long MINUTE = 60_000L;
    /**
     * A fixed instant, so every reading time and the end of the 3 hour window are the same on
     * every run.
     */
    private final Date now = new Date(1_700_000_000_000L);

    private GlucoseSwimLane lane;
    private GlucoseChartPresenter chart;
    // as SharerDetailPresenter sets it
    private YAxisAttributes yAxis = new YAxisAttributes(Color.LTGRAY, 110f);

    private GlucoseDisplayConfig.GlucoseDisplayConfigBuilder config() {
        return new GlucoseDisplayConfig.GlucoseDisplayConfigBuilder()
                .setHighThreshold(180).setLowThreshold(70).setGraphPlotMax(400).setGraphPlotMin(40);
    }

    /**
     * The lane presenter is both the drawing target and the view the axis works through, and the
     * lambda makes the axis draw every tick through it. The view time runs from 180 minutes before
     * now to now. The 450,000 ms time window is 7.5 minutes and decides which reading gets the now
     * dot.
     */
    private GlucoseChartPresenter chart(GlucoseDisplayConfig config, GlucoseSwimLane glucoseLane) throws NegativeValueException {
        lane = glucoseLane;
        GlucoseSwimLanePresenter view = new GlucoseSwimLanePresenter(lane);
        // as SharerDetailPresenter's AxisTickMarkDrawer: every tick at the same x, drawn by the lane
        AxisPresenterImpl axis = new AxisPresenterImpl(config, (data, state) -> {
            data.setTickX(25f);
            view.drawAxisTickMark(data, state);
        }, view);
        // Reads the yAxis field at build time, so a test that reassigns the field must build a new
        // chart for the change to show. JUnit makes a fresh test instance per test, so a
        // reassignment does not carry into other tests.
        axis.setYAxisAttributes(yAxis);
        chart = new GlucoseChartPresenter(view, config, axis);
        chart.setCurrentTime(now);
        chart.setViewTime(new Date(now.getTime() - 180 * MINUTE), now);
        chart.setTimeWindowMs(450_000);
        return chart;
    }

    /**
     * Takes the glucose lane from the inflated landscape layout, so the lane gets that layout's
     * styling. The lane is never measured or laid out, and zero data padding on the lane and its
     * container leaves the whole 1000 px width to the plot.
     */
    private GlucoseChartPresenter chart(GlucoseDisplayConfig config) throws NegativeValueException {
        View screen = LayoutInflater.from(RuntimeEnvironment.getApplication()).inflate(R.layout.sharer_detail_landscape_fragment, null);
        GlucoseSwimLane glucoseLane = screen.findViewById(R.id.glucoseSwimLane);
        // the whole lane, without the room the screen keeps for the y-axis
        glucoseLane.setDataPadding(new SquareBorder());
        ((SwimLaneContainer) glucoseLane.getParent()).setDataPadding(new SquareBorder());
        return chart(config, glucoseLane);
    }

    /**
     * A null egv gives a reading with no glucose at all. Otherwise egv and predicted egv are
     * equal, the trend is flat, the rate is 0, and the state is NoReading in both cases.
     */
    static CgmReading reading(Date time, Integer egv) {
        return CgmReading.builder().setTimestamp(time).setCgmReadingState(SensorEvent.NoReading)
                .setGlucose(egv == null ? null : EstimatedGlucose.builder().setEgv(egv).setPredictedEgv(egv)
                        .setTrend(GlucoseTrend.Flat).setRate(0).build())
                .build();
    }

    private CgmReading minutesAgo(long minutes, Integer egv) {
        return reading(new Date(now.getTime() - minutes * MINUTE), egv);
    }

    /**
     * Draws whatever lane the last chart(...) call stored; the canvas size fixes the plot at 1000
     * x 360.
     */
    private DrawRecorder draw() {
        DrawRecorder canvas = new DrawRecorder(1000, 360);
        lane.draw(canvas);
        return canvas;
    }

    /** The dots drawn in this fill colour, as x, y pairs. */
    private static float[] dots(DrawRecorder canvas, SwimLaneDotAttributes style) {
        // Starts empty, so a colour with no dots gives a zero-length array. If several point
        // shapes share the colour, the last one drawn wins.
        float[] found = new float[0];
        for (DrawRecorder.Shape shape : canvas.of("points")) {
            if (shape.color == style.getFillColor()) {
                found = shape.at;
            }
        }
        return found;
    }

    /**
     * Returns the first shape of that kind in that colour, or null when none was drawn; tests use
     * the null to assert that a band or line is absent.
     */
    private static DrawRecorder.Shape shape(DrawRecorder canvas, String kind, int color) {
        for (DrawRecorder.Shape shape : canvas.of(kind)) {
            if (shape.color == color) {
                return shape;
            }
        }
        return null;
    }

    /** Each y axis label with the level of the tick line drawn after it. */
    private List<String> labels(DrawRecorder canvas) {
        List<String> labels = new ArrayList<>();
        // Holds the latest text until a shape in the tick-mark colour follows it. A text with no
        // such shape after it is replaced by the next text and never recorded.
        String label = null;
        for (DrawRecorder.Shape shape : canvas.shapes) {
            if (shape.kind.equals("text")) {
                label = shape.text;
            } else if (label != null && shape.color == lane.getProperties().getYAxisTickMarkAttribute().getColor()) {
                // at[1] is the tick's y, so "70@330" means the label 70 comes with a tick at y
                // 330.
                labels.add(label + "@" + Math.round(shape.at[1]));
                label = null;
            }
        }
        return labels;
    }

    @Test
    public void readingsArePlottedAtTheirTimeAndValueInTheWindow() throws Exception {
        // x is minutes since the window start × 1000 / 180, and y is 400 minus egv. 120 minutes
        // ago with 220 gives (333.33, 180), high; 60 ago with 120 gives (666.67, 280), normal; 30
        // ago with 60 gives (833.33, 340), low; now with 100 gives (1000, 300).
        chart(config().build()).plotReadings(Arrays.asList(
                minutesAgo(120, 220), minutesAgo(60, 120), minutesAgo(30, 60), minutesAgo(0, 100)));

        DrawRecorder canvas = draw();
        GlucoseSwimLaneProperties style = lane.getProperties();
        assertArrayEquals(new float[] {333.33f, 180}, dots(canvas, style.getHighDotAttributes()), 0.01f);
        assertArrayEquals(new float[] {666.67f, 280, 1000, 300}, dots(canvas, style.getNormalDotAttributes()), 0.01f);
        assertArrayEquals(new float[] {833.33f, 340}, dots(canvas, style.getLowDotAttributes()), 0.01f);
        // The newest reading is drawn twice at the same point, once as a normal dot and once as
        // the now dot.
        assertArrayEquals(new float[] {1000, 300}, dots(canvas, style.getNowDotAttributes()), 0.01f);
    }

    @Test
    public void bandsAndThresholdLinesFollowTheDisplayConfig() throws Exception {
        chart(config().build()).plotReadings(new ArrayList<>());

        DrawRecorder canvas = draw();
        SwimLaneBackgroundAttributes style = lane.getProperties().getBackgroundAttributes();
        // The alert band runs from the top down to the 180 threshold at y 220, the normal band
        // covers 220..330 for 70..180, and the low band runs from 330 to the bottom at y 360 for
        // the plot minimum 40.
        assertArrayEquals(new float[] {0, 0, 1000, 220}, shape(canvas, "path", style.getAlertColor()).at, 0.01f);
        assertArrayEquals(new float[] {0, 220, 1000, 330}, shape(canvas, "path", style.getNormalBackgroundColor()).at, 0.01f);
        assertArrayEquals(new float[] {0, 330, 1000, 360}, shape(canvas, "path", style.getLowBackgroundColor()).at, 0.01f);
        assertArrayEquals(new float[] {0, 220, 1000, 220}, shape(canvas, "line", style.getHighThresholdLineColor()).at, 0.01f);
        assertArrayEquals(new float[] {0, 330, 1000, 330}, shape(canvas, "line", style.getLowThresholdLineColor()).at, 0.01f);
    }

    @Test
    public void yAxisLabelsShowTheTickValuesInTheDisplayUnits() throws Exception {
        // Fixes the default locale, so the mmol labels are formatted with a decimal point.
        Locale.setDefault(Locale.US);
        chart(config().build()).plotReadings(new ArrayList<>());
        // The labels come in this order: plot max, plot min, low threshold, high threshold.
        assertEquals(Arrays.asList("400@0", "40@360", "70@330", "180@220"), labels(draw()));

        chart(config().setDisplayGlucoseUnits(GlucoseUnit.MilliMolPerLiter).build()).plotReadings(new ArrayList<>());
        // These are the same tick levels in mmol/L with one decimal: 400 → 22.2, 40 → 2.2, 70 →
        // 3.9, 180 → 10.0. Only the label text changes, not the y.
        assertEquals(Arrays.asList("22.2@0", "2.2@360", "3.9@330", "10.0@220"), labels(draw()));
    }

    @Test
    public void theYAxisStripTakesItsWidthOnTheSideItsTickCountChooses() throws Exception {
        chart(config().build()).plotReadings(new ArrayList<>());
        DrawRecorder canvas = draw();
        // With width 110 the strip covers the right 110 px, 890..1000. The last path drawn is the
        // high threshold's tick, from the strip's inner edge at 890 to 890 + 25, the tickX the
        // helper's drawer sets.
        assertArrayEquals(new float[] {890, 0, 1000, 360}, shape(canvas, "rect", Color.LTGRAY).at, 0.01f);
        assertArrayEquals(new float[] {890, 220, 915, 220}, canvas.of("path").get(canvas.of("path").size() - 1).at, 0.01f);

        // The three-argument form with 0 puts the strip on the left, 0..110, and the same tick now
        // runs from 110 − 25 = 85 to 110.
        yAxis = new YAxisAttributes(Color.LTGRAY, 110f, 0);
        chart(config().build()).plotReadings(new ArrayList<>());
        canvas = draw();
        assertArrayEquals(new float[] {0, 0, 110, 360}, shape(canvas, "rect", Color.LTGRAY).at, 0.01f);
        assertArrayEquals(new float[] {85, 220, 110, 220}, canvas.of("path").get(canvas.of("path").size() - 1).at, 0.01f);
    }

    @Test
    public void thresholdsDecideEachDotsStyleByTheirEnabledAndInclusiveFlags() throws Exception {
        // Readings 90, 60 and 30 minutes ago sit at x 500, 666.67 and 833.33. With the default
        // inclusive thresholds, 70 is low and 180 is high, and 69 is low at y 331.
        chart(config().build()).plotReadings(Arrays.asList(minutesAgo(90, 70), minutesAgo(60, 180), minutesAgo(30, 69)));
        DrawRecorder canvas = draw();
        GlucoseSwimLaneProperties style = lane.getProperties();
        assertArrayEquals(new float[] {500, 330, 833.33f, 331}, dots(canvas, style.getLowDotAttributes()), 0.01f);
        assertArrayEquals(new float[] {666.67f, 220}, dots(canvas, style.getHighDotAttributes()), 0.01f);

        // With both thresholds exclusive, 70 and 180 drop to the normal style and only 69 stays
        // low.
        chart(config().setLowThresholdInclusive(false).setHighThresholdInclusive(false).build())
                .plotReadings(Arrays.asList(minutesAgo(90, 70), minutesAgo(60, 180), minutesAgo(30, 69)));
        canvas = draw();
        assertArrayEquals(new float[] {833.33f, 331}, dots(canvas, style.getLowDotAttributes()), 0.01f);
        assertArrayEquals(new float[] {500, 330, 666.67f, 220}, dots(canvas, style.getNormalDotAttributes()), 0.01f);

        // a disabled threshold draws no band, no line and no dot of its kind
        chart(config().setLowThresholdEnabled(false).setHighThresholdEnabled(false).build())
                .plotReadings(Arrays.asList(minutesAgo(90, 50), minutesAgo(60, 300)));
        canvas = draw();
        SwimLaneBackgroundAttributes background = lane.getProperties().getBackgroundAttributes();
        assertEquals(0, canvas.of("line").size());
        assertNull(shape(canvas, "path", background.getAlertColor()));
        assertNull(shape(canvas, "path", background.getLowBackgroundColor()));
        assertArrayEquals(new float[] {0, 0, 1000, 360}, shape(canvas, "path", background.getNormalBackgroundColor()).at, 0.01f);
        // With no thresholds, 50 at y 350 and 300 at y 100 are both drawn normal, and the normal
        // band fills the whole plot.
        assertArrayEquals(new float[] {500, 350, 666.67f, 100}, dots(canvas, style.getNormalDotAttributes()), 0.01f);
    }

    @Test
    public void valuesBeyondThePlotSitOnItsEdgeAndReadingsWithoutGlucoseAreSkipped() throws Exception {
        chart(config().build()).plotReadings(Arrays.asList(minutesAgo(90, 39), minutesAgo(60, null), minutesAgo(30, 401)));
        DrawRecorder canvas = draw();
        GlucoseSwimLaneProperties style = lane.getProperties();
        // 39 is drawn on the bottom edge at y 360 and 401 on the top edge at y 0. The reading
        // without glucose, 60 minutes ago, leaves nothing at x 666.67.
        assertArrayEquals(new float[] {500, 360}, dots(canvas, style.getLowDotAttributes()), 0.01f);
        assertArrayEquals(new float[] {833.33f, 0}, dots(canvas, style.getHighDotAttributes()), 0.01f);
        assertEquals(0, dots(canvas, style.getNormalDotAttributes()).length);
    }

    @Test
    public void theNowDotMarksOnlyANewestReadingWithinTheTimeWindow() throws Exception {
        GlucoseChartPresenter presenter = chart(config().build());
        // The newest reading, 7 minutes ago, is inside the 7.5 minute window, so it gets the now
        // dot at 173 / 180 × 1000 ≈ 961.11.
        presenter.plotReadings(Arrays.asList(minutesAgo(7, 100), minutesAgo(20, 100)));
        assertArrayEquals(new float[] {961.11f, 300}, dots(draw(), lane.getProperties().getNowDotAttributes()), 0.01f);

        // 8 minutes ago is past the 7.5 minute window, so there is no now dot; the reading is
        // drawn normal at 172 / 180 × 1000 ≈ 955.56.
        presenter.plotReadings(Arrays.asList(minutesAgo(8, 100)));
        DrawRecorder canvas = draw();
        assertEquals(0, dots(canvas, lane.getProperties().getNowDotAttributes()).length);
        // plotting again replaces the dots of the last plot
        assertArrayEquals(new float[] {955.56f, 300}, dots(canvas, lane.getProperties().getNormalDotAttributes()), 0.01f);

        // A negative time window is rejected with NegativeValueException.
        assertThrows(NegativeValueException.class, () -> presenter.setTimeWindowMs(-1));
    }

    @Test
    public void theTargetRangeIsABandUnderTheThresholdBands() throws Exception {
        GlucoseDisplayConfig config = config().build();
        // The target range is set on the already built config; 100..140 maps to y 300..260.
        config.setTargetRange(new IntRange(100, 140));
        chart(config).plotReadings(new ArrayList<>());
        int color = lane.getProperties().getTargetRangeColor();
        DrawRecorder canvas = draw();
        assertArrayEquals(new float[] {0, 260, 1000, 300}, shape(canvas, "path", color).at, 0.01f);
        // drawn first, so the bands paint over it
        assertEquals(color, canvas.of("path").get(0).color);

        // Swapping in a config with no target range and plotting again removes the target band.
        chart.setDisplayConfig(config().build());
        chart.plotReadings(new ArrayList<>());
        assertNull(shape(draw(), "path", color));
    }

    @Test
    public void dottedThresholdStyleDrawsTheLineDashed() throws Exception {
        // Only the high threshold line gets the dotted style; the low one keeps its default.
        AttributeSet attrs = Robolectric.buildAttributeSet()
                .addAttribute(R.attr.highThresholdLineStyle, "Dotted").build();
        chart(config().build(), new GlucoseSwimLane(RuntimeEnvironment.getApplication(), attrs)).plotReadings(new ArrayList<>());
        DrawRecorder canvas = draw();
        SwimLaneBackgroundAttributes style = lane.getProperties().getBackgroundAttributes();
        // The dotted line is recorded as a path along y 220 instead of a line shape, so the line
        // lookup in that colour finds nothing.
        assertNull(shape(canvas, "line", style.getHighThresholdLineColor()));
        assertArrayEquals(new float[] {0, 220, 1000, 220}, shape(canvas, "path", style.getHighThresholdLineColor()).at, 0.01f);
        assertNotNull(shape(canvas, "line", style.getLowThresholdLineColor()));
    }

    @Test
    public void theAxisNeedsThePresenterAsItsConverter() {
        // The lane is built with no attributes, and no GlucoseChartPresenter is ever made around
        // this axis.
        GlucoseSwimLane glucoseLane = new GlucoseSwimLane(RuntimeEnvironment.getApplication(), null);
        GlucoseSwimLanePresenter view = new GlucoseSwimLanePresenter(glucoseLane);
        AxisPresenterImpl axis = new AxisPresenterImpl(config().build(), (data, state) -> { }, view);
        // displayAxisWithTickMarks fails with Kotlin's uninitialized-property error until a
        // GlucoseChartPresenter has been built with the axis, as chart(...) does.
        assertThrows(UninitializedPropertyAccessException.class, axis::displayAxisWithTickMarks);
        // getTickValues works without that. With both thresholds disabled the ticks are only the
        // plot max and min, 400 and 40, against four ticks when both are on.
        assertEquals(Arrays.asList(400, 40), new AxisPresenterImpl(
                config().setLowThresholdEnabled(false).setHighThresholdEnabled(false).build(), (data, state) -> { }, view).getTickValues());
    }
}
