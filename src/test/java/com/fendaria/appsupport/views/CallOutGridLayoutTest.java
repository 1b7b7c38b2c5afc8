/*
 * Lays out a default call-out once at an exact width of 600 px with an unbounded height, after
 * hiding its bolus item. It then checks two things about the grid. The hidden item is moved behind
 * the shown ones, and each shown item gets 600 / 3 = 200 px, so three items fit on a row.
 */
package com.fendaria.appsupport.views;

import static org.junit.Assert.assertEquals;

import android.view.View;

import com.fendaria.follow.region3.mgdl.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The call-out's grid of items, laid out once as a screen would. */
@RunWith(RobolectricTestRunner.class)
public class CallOutGridLayoutTest {
    @Test
    public void shownItemsComeFirstAndEachTakesAThirdOfTheWidth() {
        DefaultCallOutView callOut = new DefaultCallOutView(RuntimeEnvironment.getApplication(), null);
        CallOutGridLayout grid = callOut.findViewById(R.id.grid_overlay);
        View bolus = callOut.findViewById(R.id.bolus_callout);
        bolus.setVisibility(View.GONE);
        // The width is exact and the height is UNSPECIFIED, so the call-out picks its own height.
        // The layout call below reuses that measured height, which gives the children their final
        // widths before they are read.
        callOut.measure(View.MeasureSpec.makeMeasureSpec(600, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
        callOut.layout(0, 0, 600, callOut.getMeasuredHeight());

        // Five items with one GONE: the hidden one ends up last, at index 4, behind the four that
        // are shown.
        assertEquals(bolus, grid.getChildAt(4));
        for (int i = 0; i < 4; i++) {
            // 600 px split into thirds is 200 px, so the four shown items take more than one row.
            assertEquals(200, grid.getChildAt(i).getWidth());
        }
    }
}
