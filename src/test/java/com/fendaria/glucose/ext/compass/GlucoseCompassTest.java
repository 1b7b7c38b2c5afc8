/*
 * Builds the compass from attributes, measures and lays it out, then checks four things: the value
 * and unit texts, the tint of the pointer's arrow layer, the pointer's turning animation, and how
 * the mode and scale attributes pick the pointer's layers and its shadow. The shared helper fixes
 * every attribute except mode and scale, so each test varies only those two.
 */
package com.fendaria.glucose.ext.compass;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;
import android.graphics.drawable.LayerDrawable;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.Transformation;
import android.widget.TextView;

import com.fendaria.follow.region3.mgdl.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class GlucoseCompassTest {
    /**
     * Measures and lays out at an exact 300 x 300, so the compass and its children have been
     * through a full layout before a test reads them.
     */
    private static GlucoseCompass compass(String mode, String scale) {
        GlucoseCompass compass = new GlucoseCompass(RuntimeEnvironment.getApplication(), Robolectric.buildAttributeSet()
                .addAttribute(R.attr.egvText, "123")
                .addAttribute(R.attr.unitText, "mg/dL")
                .addAttribute(R.attr.compassMode, mode)
                .addAttribute(R.attr.compassRotation, "0.5")
                .addAttribute(R.attr.singleArrowColor, "#ff0000ff")
                .addAttribute(R.attr.compassScale, scale)
                .build());
        int spec = View.MeasureSpec.makeMeasureSpec(300, View.MeasureSpec.EXACTLY);
        compass.measure(spec, spec);
        compass.layout(0, 0, 300, 300);
        return compass;
    }

    /**
     * The pointer's background must be a LayerDrawable or this cast throws. The tests then look up
     * its layers by id, and a missing layer gives null.
     */
    private static LayerDrawable pointer(GlucoseCompass compass) {
        return (LayerDrawable) compass.findViewById(R.id.compassPointer).getBackground();
    }

    @Test
    public void showsItsValueAndUnitsAndTurnsThePointerToItsRotation() {
        GlucoseCompass compass = compass("1", "1");

        assertEquals("123", ((TextView) compass.findViewById(R.id.textViewEGV)).getText().toString());
        TextView units = compass.findViewById(R.id.textViewEGVUnits);
        assertEquals(View.VISIBLE, units.getVisibility());
        assertEquals("mg/dL", units.getText().toString());
        // PorterDuffColorFilter equality compares colour and mode, so this checks that the arrow
        // layer is tinted SRC_IN with the singleArrowColor value.
        assertEquals(new PorterDuffColorFilter(0xff0000ff, PorterDuff.Mode.SRC_IN),
                pointer(compass).findDrawableByLayerId(R.id.singleArrow).getColorFilter());

        // the pointer turns over 750 ms, then stays at -0.5 rad
        View needle = compass.findViewById(R.id.compassPointer);
        Animation turn = needle.getAnimation();
        assertEquals(750, turn.getDuration());
        // The first getTransformation call fixes the animation's start at 1000 ms, so the needle
        // has not turned yet. At 1750 ms the full 750 ms has run.
        turn.getTransformation(1_000, new Transformation());
        assertEquals(0, needle.getRotation(), 0);
        turn.getTransformation(1_750, new Transformation());
        // -0.5 rad is -0.5 × 180 / π ≈ -28.648 degrees, within 0.01 of -28.65. The sign is
        // opposite to the compassRotation attribute of 0.5.
        assertEquals(-28.65f, needle.getRotation(), 0.01f);
    }

    @Test
    public void theModeChoosesHowManyArrowsAndScalingShowsThePointerShadow() {
        // Mode "0" gives a layer with id magGlass3, and scale "1" leaves the shadow GONE. Mode "2"
        // with scale "1.2" below gives inner and outer arrows and a visible shadow.
        GlucoseCompass none = compass("0", "1");
        assertNotNull(pointer(none).findDrawableByLayerId(R.id.magGlass3));
        assertEquals(View.GONE, none.findViewById(R.id.compassPointerShadow).getVisibility());

        GlucoseCompass two = compass("2", "1.2");
        assertNotNull(pointer(two).findDrawableByLayerId(R.id.innerArrow));
        assertNotNull(pointer(two).findDrawableByLayerId(R.id.outerArrow));
        assertEquals(View.VISIBLE, two.findViewById(R.id.compassPointerShadow).getVisibility());
    }
}
