/*
 * Builds the status display from an attribute set, then checks which child views show the given
 * texts and colour and which stay hidden.
 */
package com.fendaria.glucose.ext.cgmsystemorchestrator;

import static org.junit.Assert.assertEquals;

import android.view.View;
import android.widget.TextView;

import com.fendaria.follow.region3.mgdl.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class CgmStatusDisplayTest {
    @Test
    public void showsTheTextsItsAttributesNameAndOnlyThePartsTheyTurnOn() {
        // Each visibility attribute given here is "true". The detail text and the plain status
        // button get no attribute, so the assertions below find them invisible.
        CgmStatusDisplay display = new CgmStatusDisplay(RuntimeEnvironment.getApplication(), Robolectric.buildAttributeSet()
                .addAttribute(R.attr.statusTitle, "Sensor warmup")
                .addAttribute(R.attr.statusSubtitle, "2 hours left")
                .addAttribute(R.attr.actionButtonText, "Pair")
                .addAttribute(R.attr.actionButtonTextColor, "#ff0000ff")
                .addAttribute(R.attr.iconVisible, "true")
                .addAttribute(R.attr.titleVisible, "true")
                .addAttribute(R.attr.actionButtonVisible, "true")
                .build());

        TextView title = display.findViewById(R.id.cgmStatusTitleTextView);
        TextView action = display.findViewById(R.id.cgmStatusActionButton);
        assertEquals("Sensor warmup", title.getText().toString());
        assertEquals("Pair", action.getText().toString());
        // The colour string is read as ARGB, so "#ff0000ff" comes back as the same packed int the
        // button reports as its current text colour.
        assertEquals(0xff0000ff, action.getCurrentTextColor());
        assertEquals(View.VISIBLE, display.findViewById(R.id.cgmStatusImageView).getVisibility());
        assertEquals(View.VISIBLE, title.getVisibility());
        assertEquals(View.VISIBLE, action.getVisibility());
        // These two views get no attribute here, so they keep the hidden state the display gives
        // them: INVISIBLE, not GONE.
        assertEquals(View.INVISIBLE, display.findViewById(R.id.cgmStatusDetailTextView).getVisibility());
        assertEquals(View.INVISIBLE, display.findViewById(R.id.cgmStatusButton).getVisibility());
        // a shown action button hides the container
        assertEquals(View.INVISIBLE, display.findViewById(R.id.cgmStatusContainer).getVisibility());
    }
}
