/*
 * Places a TimeInRangeSwimLane inside a FrameLayout that records the accessibility events bubbling
 * up to it, and lays both out at 1000 x 400 px. It then adds one bar to the lane's renderer twice:
 * as a node to draw, and as segment 7 with a label. It checks where the bar is drawn, how the
 * lane's accessibility node provider exposes it as a virtual child, and how text search matches
 * it. Finally it checks that hovering over the bar sends a focus event only while touch
 * exploration is on.
 */
package com.fendaria.ext.timeinrange.ui;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Rect;
import android.view.MotionEvent;
import android.view.View;
import android.view.accessibility.AccessibilityEvent;
import android.view.accessibility.AccessibilityManager;
import android.view.accessibility.AccessibilityNodeInfo;
import android.view.accessibility.AccessibilityNodeProvider;
import android.widget.FrameLayout;

import app.chart.shape.DrawRecorder;
import app.chart.shape.Range;
import app.chart.shape.RoundedRectShape;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

/**
 * A 1000 x 400 time-in-range lane with one bar from x 200..400 (permille) up to 700 permille,
 * handed in as a segment through the renderer's live segment list.
 */
@RunWith(RobolectricTestRunner.class)
public class TimeInRangeSwimLaneTest {
    @Test
    public void aSegmentIsDrawnAndReachesAccessibilityAsAVirtualNodeWithItsLabel() {
        Context context = RuntimeEnvironment.getApplication();
        List<AccessibilityEvent> sent = new ArrayList<>();
        // The child's accessibility events are collected here instead of being passed further up.
        // Returning true reports each one as sent.
        FrameLayout parent = new FrameLayout(context) {
            @Override
            public boolean requestSendAccessibilityEvent(View child, AccessibilityEvent event) {
                sent.add(event);
                return true;
            }
        };
        TimeInRangeSwimLane lane = new TimeInRangeSwimLane(context, Robolectric.buildAttributeSet().build());
        parent.addView(lane);
        parent.measure(View.MeasureSpec.makeMeasureSpec(1000, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(400, View.MeasureSpec.EXACTLY));
        parent.layout(0, 0, 1000, 400);

        RoundedRectShape bar = new RoundedRectShape();
        bar.setBoundX(new Range(200, 400, 0));
        bar.setBoundY(new Range(0, 700, 0));
        bar.setFillColor(Color.GREEN);
        // Adding the bar as a node makes it drawn. The segment list entry below is what
        // accessibility reads, with label "In range 70%" and virtual id 7.
        lane.getRenderer().addNode(false, bar);
        lane.getRenderer().getSegments().add(new TimeInRangeSegment("In range 70%", 7, bar, false));

        DrawRecorder canvas = new DrawRecorder(1000, 400);
        lane.draw(canvas);
        // The bar is the third rect in the recording, after the two the lane draws before it.
        DrawRecorder.Shape drawn = canvas.of("rect").get(2);
        assertEquals(Color.GREEN, drawn.color);
        // An x value in permille of 1000 px maps straight to px: 200..400. A y of 700 permille of
        // 400 px is 280 px up from the bottom, so the top is at 400 - 280 = 120.
        assertArrayEquals(new float[] {200, 120, 400, 400}, drawn.at, 0.5f);

        AccessibilityNodeProvider provider = lane.getAccessibilityNodeProvider();
        // NO_ID asks for the host node, which has exactly one virtual child: the segment.
        assertEquals(1, provider.createAccessibilityNodeInfo(View.NO_ID).getChildCount());
        // A virtual node is looked up by the id given to its segment.
        AccessibilityNodeInfo node = provider.createAccessibilityNodeInfo(7);
        assertEquals("In range 70%", node.getText().toString());
        Rect bounds = new Rect();
        node.getBoundsInParent(bounds);
        assertEquals(new Rect(200, 120, 400, 400), bounds);
        // The lower-case query still finds the segment, so case is ignored. The partial text "In
        // range" finds nothing, so the whole label has to match.
        assertEquals(1, provider.findAccessibilityNodeInfosByText("in range 70%", View.NO_ID).size());
        assertTrue(provider.findAccessibilityNodeInfosByText("In range", View.NO_ID).isEmpty());

        // hovering announces the segment under the finger only while touch exploration is on
        lane.dispatchHoverEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_HOVER_ENTER, 300, 300, 0));
        // Touch exploration is off, so hovering over the bar sends nothing.
        assertTrue(sent.isEmpty());
        shadowOf((AccessibilityManager) context.getSystemService(Context.ACCESSIBILITY_SERVICE)).setTouchExplorationEnabled(true);
        assertTrue(lane.dispatchHoverEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_HOVER_ENTER, 300, 300, 0)));
        assertEquals(AccessibilityEvent.TYPE_VIEW_ACCESSIBILITY_FOCUSED, sent.get(0).getEventType());
        // The event's text is a list, which is why its string form is wrapped in brackets.
        assertEquals("[In range 70%]", sent.get(0).getText().toString());
        // x = 600 lies past the bar's right edge at 400. No segment is under the pointer, so the
        // hover is not handled and no second event is sent.
        assertFalse(lane.dispatchHoverEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_HOVER_ENTER, 600, 300, 0)));
        assertEquals(1, sent.size());
    }
}
