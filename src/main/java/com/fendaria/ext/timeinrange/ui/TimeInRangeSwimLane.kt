/*
 * Draws time-in-range segments through a TimeInRangeRenderer and shows each segment to
 * accessibility services as a virtual child of the lane. The segment list lives in the renderer;
 * the node provider, findSegment and hover dispatch all read it and use each segment's index as
 * its virtual view id. The host node lists every segment index as a child, and each segment node
 * gets its bounds from computeBounds at the lane's current size and its label as text. Hovering
 * into or out of a segment sends focus events when touch exploration is on; otherwise the hover
 * falls through to onHoverEvent.
 */
package com.fendaria.ext.timeinrange.ui

import android.content.Context
import android.graphics.Rect
import android.text.TextUtils
import android.util.AttributeSet
import android.view.MotionEvent
import android.view.View
import android.view.accessibility.AccessibilityEvent
import android.view.accessibility.AccessibilityManager
import android.view.accessibility.AccessibilityNodeInfo
import android.view.accessibility.AccessibilityNodeProvider
import app.viewtime.marker.ScrollListener
import app.viewtime.marker.TimelineRenderer
import com.fendaria.ext.timeinrange.presenter.TimeInRangeProperties
import com.fendaria.graphcontainer.ui.BaseSwimLane

/**
 * Swim-lane that draws the time-in-range segments and exposes them to accessibility services.
 *
 * This class handles setup of the [TimeInRangeRenderer] and creating the TimeInRange properties.
 *
 * @constructor Standard constructor for Android Kotlin Custom View.
 *
 * @property[swimLaneRendererProperty] The [TimeInRangeRenderer] for this swim-lane.
 */
open class TimeInRangeSwimLane : BaseSwimLane, TimelineRenderer, ScrollListener, TimeInRangeRenderer.Callback {

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {
        //just create the properties object
        TimeInRangeProperties(context, attrs)

        // Focusable and important for accessibility, so accessibility services query this view and
        // reach the virtual segment nodes through getAccessibilityNodeProvider.
        isFocusable = true

        importantForAccessibility = View.IMPORTANT_FOR_ACCESSIBILITY_YES
    }

    /**
     * The lane passes itself as the renderer's callback, and the renderer's segments list is the
     * data behind every accessibility method below.
     */
    private val swimLaneRenderer = TimeInRangeRenderer( this )
    val swimLaneRendererProperty: TimeInRangeRenderer get() { return swimLaneRenderer }
    override fun getRenderer(): TimeInRangeRenderer { return swimLaneRendererProperty }

    // Accessibility overrides

    companion object {
        /**
         * Linear scan that returns the first segment whose index equals the given id, or null; for
         * example, with indices 0, 1 and 2, an id of 3 returns null.
         */
        fun findSegment(lane: TimeInRangeSwimLane, index: Int): TimeInRangeSegment? {
            val frontCollection = lane.swimLaneRenderer.segments
            for (s in frontCollection) {
                if (index == s.index) {
                    return s
                }
            }
            return null
        }
    }

    private inner class SwimLaneAccessibilityProvider : AccessibilityNodeProvider() {
        override fun createAccessibilityNodeInfo(virtualViewId: Int): AccessibilityNodeInfo? {
            val info: AccessibilityNodeInfo
            // View.NO_ID asks for the lane itself, so the node is built from the real view and
            // gets one virtual child per segment index.
            if (virtualViewId == View.NO_ID) {
                info = AccessibilityNodeInfo.obtain(this@TimeInRangeSwimLane)
                this@TimeInRangeSwimLane.onInitializeAccessibilityNodeInfo(info)
                val frontCollection = swimLaneRenderer.segments
                for (s in frontCollection) {
                    val sId = s.index
                    info.addChild(this@TimeInRangeSwimLane, sId)
                }
            } else {
                // An id with no matching segment yields no node at all.
                val segment = findSegment(this@TimeInRangeSwimLane, virtualViewId)
                        ?: return null

                // Determine segment location on screen
                val laneLocation = IntArray(2)
                this@TimeInRangeSwimLane.getLocationOnScreen(laneLocation) // location offset on screen
                // Bounds come from the lane's current width and height, and the screen rect shifts
                // them by the lane's screen position; for a lane at (100, 200), a segment rect
                // (10, 0, 50, 40) becomes (110, 200, 150, 240).
                val rect = segment.computeBounds(this@TimeInRangeSwimLane.width,
                        this@TimeInRangeSwimLane.height)
                val screenRect = Rect(laneLocation[0] + rect.left,
                        laneLocation[1] + rect.top,
                        laneLocation[0] + rect.right,
                        laneLocation[1] + rect.bottom)

                info = AccessibilityNodeInfo.obtain()
                info.addAction(AccessibilityNodeInfo.AccessibilityAction.ACTION_ACCESSIBILITY_FOCUS)
                info.addAction(AccessibilityNodeInfo.AccessibilityAction.ACTION_CLEAR_ACCESSIBILITY_FOCUS)
                info.packageName = getContext().packageName
                info.className = TimeInRangeSegment::class.java.name
                // The source pairs the lane with the virtual id, so later events sent with the
                // same segment index point to this node.
                info.setSource(this@TimeInRangeSwimLane, virtualViewId)
                info.isVisibleToUser = true
                info.setBoundsInParent(rect)
                info.setBoundsInScreen(screenRect)
                info.setParent(this@TimeInRangeSwimLane)
                info.text = segment.label
            }
            return info
        }

        /**
         * Matching compares the whole label ignoring case and does not search for substrings, so
         * "low" matches "Low" but not "Very Low".
         */
        override fun findAccessibilityNodeInfosByText(text: String, virtualViewId: Int): List<AccessibilityNodeInfo> {

            if (TextUtils.isEmpty(text)) {
                return emptyList()
            }

            // Search for the text
            val result = ArrayList<AccessibilityNodeInfo>()
            if (virtualViewId == View.NO_ID) {
                val frontCollection = swimLaneRenderer.segments
                for (s in frontCollection) {
                    if (s.label.equals(text, ignoreCase = true)) {
                        // The non-null assertion relies on the id coming from a segment in the
                        // same list, so createAccessibilityNodeInfo finds a segment for it.
                        result.add(createAccessibilityNodeInfo(s.index)!!)
                    }
                }
            } else {
                val segment = findSegment(this@TimeInRangeSwimLane, virtualViewId)
                if (segment != null && segment.label.equals(text, ignoreCase = true)) {
                    result.add(createAccessibilityNodeInfo(virtualViewId)!!)
                }
            }
            return result
        }
    }

    /**
     * One provider instance is created with the lane and returned for every request.
     */
    private val accessibilityProvider = SwimLaneAccessibilityProvider()

    override fun getAccessibilityNodeProvider(): AccessibilityNodeProvider {
        return accessibilityProvider
    }

    /**
     * Does nothing unless touch exploration is on, so hover handling below sends no events in
     * other modes.
     */
    private fun sendAccessibilityEvent(segment: TimeInRangeSegment, eventType: Int) {
        val accessibilityManager = context.getSystemService(Context.ACCESSIBILITY_SERVICE) as AccessibilityManager
        if (!accessibilityManager.isTouchExplorationEnabled) {
            return
        }

        val event = AccessibilityEvent.obtain(eventType)
        event.packageName = context.packageName
        event.className = segment.javaClass.name
        // Uses the segment index as virtual id so the event refers to the node the provider built
        // for that segment.
        event.setSource(this@TimeInRangeSwimLane, segment.index)
        event.text.add(segment.label)
        // The event goes up through the parent view, which passes it on toward the accessibility
        // framework.
        parent.requestSendAccessibilityEvent(this@TimeInRangeSwimLane, event)
    }

    /**
     * Every segment under the pointer is checked, so overlapping segments each get an event; only
     * hover enter and exit are acted on, and other hover actions such as moves are left unhandled.
     */
    override fun dispatchHoverEvent(event: MotionEvent): Boolean {
        var handled = false
        for (segment in swimLaneRenderer.segments) {
            val rect = segment.computeBounds(this.getWidth(),
                    this.getHeight())

            // The scroll offsets are added so the touch point uses the same coordinates as the
            // segment bounds.
            if (!rect.contains(event.getX().toInt() + this.getScrollX(), event.getY().toInt() + this.getScrollY())) {
                continue
            }

            when (event.getAction()) {
                9 //MotionEvent.ACTION_HOVER_ENTER
                -> {
                    sendAccessibilityEvent(segment, AccessibilityEvent.TYPE_VIEW_ACCESSIBILITY_FOCUSED)
                    handled = true
                }
                10 //MotionEvent.ACTION_HOVER_EXIT
                -> {
                    sendAccessibilityEvent(segment, AccessibilityEvent.TYPE_VIEW_ACCESSIBILITY_FOCUS_CLEARED)
                    handled = true
                }
            }
        }

        // The normal hover handling runs only when no segment took the event.
        return if (handled) {
            true
        } else {
            onHoverEvent(event)
        }
    }

}
