/*
 * Inflates the detail screen at 1000 x 600 and takes its glucose lane and the swim lane container
 * that holds it. The tests check how mask padding, data padding and scrolling move what the lane
 * draws and how it maps touch x positions. Each test starts from zero data padding on both views,
 * set in the @Before method, so offsets come only from what the test itself sets.
 */
package com.fendaria.graphcontainer.ui;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;

import app.chart.shape.DrawRecorder;
import com.fendaria.follow.region3.mgdl.R;
import com.fendaria.glucose.presenter.SwimLaneDotAttributes;
import com.fendaria.glucose.ui.GlucoseSwimLane;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * The detail screen's graph container laid out 1000 px wide; its glucose lane drawn on a
 * 1000 x 400 canvas.
 */
@RunWith(RobolectricTestRunner.class)
public class GraphContainerTest {
    private static final SwimLaneDotAttributes DOT = new SwimLaneDotAttributes(Color.BLUE, Color.WHITE, 3f, 1f);
    private SwimLaneContainer container;
    private GlucoseSwimLane lane;

    @Before
    public void inflate() {
        View screen = LayoutInflater.from(RuntimeEnvironment.getApplication()).inflate(R.layout.sharer_detail_landscape_fragment, null);
        // An exact 1000 x 600 measure and layout give the lane the 1000 px width that the x values
        // below assume.
        screen.measure(View.MeasureSpec.makeMeasureSpec(1000, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(600, View.MeasureSpec.EXACTLY));
        screen.layout(0, 0, 1000, 600);
        lane = screen.findViewById(R.id.glucoseSwimLane);
        container = (SwimLaneContainer) lane.getParent();
        // the engine's own rules, without the room the screen keeps for the y-axis
        lane.setDataPadding(new SquareBorder());
        container.setDataPadding(new SquareBorder());
    }

    private DrawRecorder draw() {
        DrawRecorder canvas = new DrawRecorder(1000, 400);
        lane.draw(canvas);
        return canvas;
    }

    /**
     * Lists each rectangle in the given colour as "left,top-right,bottom" with rounded
     * coordinates, in draw order.
     */
    private static List<String> strips(DrawRecorder canvas, int color) {
        List<String> strips = new ArrayList<>();
        for (DrawRecorder.Shape shape : canvas.of("rect")) {
            if (shape.color == color) {
                strips.add(Math.round(shape.at[0]) + "," + Math.round(shape.at[1]) + "-" + Math.round(shape.at[2]) + "," + Math.round(shape.at[3]));
            }
        }
        return strips;
    }

    /**
     * Draws afresh and returns the x of the last point shape recorded.
     */
    private float dotX() {
        List<DrawRecorder.Shape> dots = draw().of("points");
        return dots.get(dots.size() - 1).at[0];
    }

    @Test
    public void maskPaddingPaintsTheMarginsAndKeepsTouchesOutOfThemAndTheLanesOwnValuesWin() {
        // The strips below show what the first two border values do: 50 masks 0..50 on the left
        // and 20 masks 980..1000 on the right.
        container.setMaskPadding(new SquareBorder(50, 20, 0, 0));
        container.setMaskColor(Color.RED);
        // the lane's own mask colour (its style's default) wins over the container's
        assertEquals(Arrays.asList("0,0-50,400", "980,0-1000,400"), strips(draw(), lane.getMaskColor()));
        // Touches inside a masked margin give null. 525 lies in the open middle and, with no data
        // padding, maps to itself.
        assertNull(lane.getRelativeXCoordinate(25));
        assertNull(lane.getRelativeXCoordinate(985));
        assertEquals(525, lane.getRelativeXCoordinate(525), 0.01f);

        // The lane's own border replaces the container's. Its third and fourth values give the
        // bottom strip 370..400 and the top strip 0..10, and x 25 is no longer masked.
        lane.setMaskPadding(new SquareBorder(0, 0, 30, 10));
        lane.setMaskColor(Color.GREEN);
        assertEquals(Arrays.asList("0,370-1000,400", "0,0-1000,10"), strips(draw(), Color.GREEN));
        assertEquals(25, lane.getRelativeXCoordinate(25), 0.01f);
    }

    @Test
    public void dataPaddingInsetsThePlotForDotsAndTouches() {
        // 100 px of left data padding shrinks the plot to 100..1000, a scale of 0.9. So 500 is
        // drawn at 100 + 500 × 0.9 = 550, and touch x 550 maps back to 500.
        lane.drawDot(500f, 500f, DOT);
        container.setDataPadding(new SquareBorder(100, 0, 0, 0));
        assertEquals(550, dotX(), 0.01f);
        assertEquals(500, lane.getRelativeXCoordinate(550), 0.01f);
    }

    @Test
    public void scrollingMovesThePlotOnlyWithinItsLimits() {
        lane.drawDot(0f, 500f, DOT);
        // The scrollable time runs from -500 to 1000. Scrolling by -100 moves the dot from 0 to
        // 100. A further -1000 would reach 1100 but stops at 500, the offset the -500 start
        // allows, and +2000 stops at 0.
        lane.scrollableTime(-500f, 1000f);
        lane.scrollByX(-100f);
        assertEquals(100, dotX(), 0.01f);
        lane.scrollByX(-1000f);
        assertEquals(500, dotX(), 0.01f);
        lane.scrollByX(2000f);
        assertEquals(0, dotX(), 0.01f);
    }
}
