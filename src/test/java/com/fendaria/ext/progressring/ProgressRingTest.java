/*
 * Builds a ProgressRing from attribute sets, measures and lays it out at 200 x 200 px, and draws
 * it onto a recording canvas. The tests read the start and sweep of the first arc drawn. The
 * ring's geometry is checked through the background oval, and its texts are read from the child
 * TextViews. The tests cover the sweep for a share of the circle, a zero value, a value past the
 * maximum, text sizes given in px, and padding.
 */
package com.fendaria.ext.progressring;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

import android.view.View;
import android.widget.TextView;

import app.chart.shape.DrawRecorder;
import com.fendaria.follow.region3.mgdl.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/**
 * A 200 px ring: stroke 18.32 px, a gap of 11.51 degrees at 12 o'clock, so the arc starts at
 * -84.25 degrees and 100% sweeps 348.49 degrees.
 */
@RunWith(RobolectricTestRunner.class)
public class ProgressRingTest {
    /**
     * The same progress string is used for the ring value and, with "%" added, for the center
     * text. Measuring at an exact 200 px and laying out at the origin gives the ring its final
     * size before anything is drawn.
     */
    private ProgressRing ring(String progress) {
        ProgressRing ring = new ProgressRing(RuntimeEnvironment.getApplication(), Robolectric.buildAttributeSet()
                .addAttribute(R.attr.ringProgress, progress)
                .addAttribute(R.attr.topText, "In range")
                .addAttribute(R.attr.centerText, progress + "%")
                .addAttribute(R.attr.ringForegroundColor, "#ff00ff00")
                .build());
        int spec = View.MeasureSpec.makeMeasureSpec(200, View.MeasureSpec.EXACTLY);
        ring.measure(spec, spec);
        ring.layout(0, 0, 200, 200);
        return ring;
    }

    /**
     * The oval is inset by half the stroke on every side: 18.32 / 2 = 9.16, and 200 - 9.16 =
     * 190.84. Indexes 4 and 5 of the recorded arc hold its start angle and its sweep.
     */
    private static float[] arc(ProgressRing ring) {
        DrawRecorder canvas = new DrawRecorder(200, 200);
        ring.draw(canvas);
        DrawRecorder.Shape arc = canvas.of("arc").get(0);
        assertEquals(0xff00ff00, arc.color);
        assertArrayEquals(new float[] {9.16f, 9.16f, 190.84f, 190.84f}, canvas.of("oval").get(0).at, 0.01f);
        return new float[] {arc.at[4], arc.at[5]};
    }

    @Test
    public void theRingSweepsItsShareOfTheCircleAndShowsItsTexts() {
        ProgressRing ring = ring("75");

        // A value of 75 sweeps 0.75 x 348.49 = 261.37 degrees from the fixed start.
        assertArrayEquals(new float[] {-84.25f, 261.37f}, arc(ring), 0.01f);
        assertEquals("In range", ((TextView) ring.findViewById(R.id.progressRing_TopText)).getText().toString());
        assertEquals("75%", ((TextView) ring.findViewById(R.id.progressRing_CenterText)).getText().toString());
    }

    @Test
    public void progressIsCappedAtTheMaximumAndZeroStillShowsADot() {
        ProgressRing ring = ring("0");
        // At 0 the sweep is 0.1 degree rather than nothing, so a small dot is still drawn.
        assertArrayEquals(new float[] {-84.25f, 0.1f}, arc(ring), 0.01f);
        // A value of 150 sweeps the same 348.49 degrees as 100, so the value is capped.
        ring.setProgress(150);
        assertArrayEquals(new float[] {-84.25f, 348.49f}, arc(ring), 0.01f);
    }

    @Test
    @Config(qualifiers = "xhdpi")
    public void textSizesArePixelsAndTheRingFitsInsideThePadding() {
        ProgressRing ring = new ProgressRing(RuntimeEnvironment.getApplication(), Robolectric.buildAttributeSet()
                .addAttribute(R.attr.topTextSize, "30px")
                .build());
        // Padding of 20 on each side leaves 200 - 2 x 20 = 160 px for the circular view.
        ring.setPadding(20, 20, 20, 20);
        int spec = View.MeasureSpec.makeMeasureSpec(200, View.MeasureSpec.EXACTLY);
        ring.measure(spec, spec);
        ring.layout(0, 0, 200, 200);

        assertEquals(30f, ((TextView) ring.findViewById(R.id.progressRing_TopText)).getTextSize(), 0f);
        assertEquals(160, ring.findViewById(R.id.circular_progress_view).getWidth());
    }
}
