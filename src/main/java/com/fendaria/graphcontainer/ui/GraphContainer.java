/*
 * Hosts exactly one SwimLaneContainer that fills the frame: the container is adopted from the
 * inflated children or created on demand. Touch listeners set on this view are redirected to that
 * container. The frame never intercepts touches from its children; any event they leave unconsumed
 * is treated as a click and consumed here.
 */
package com.fendaria.graphcontainer.ui;

import android.annotation.SuppressLint;
import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import app.viewtime.TimelineMarker;

import kotlin.jvm.internal.Intrinsics;

public class GraphContainer extends FrameLayout implements TimelineMarker {

    @Override
    public void onFinishInflate() {
        super.onFinishInflate();
        int count = getChildCount();
        for (int i = 0; i < count; i++) {
            View child = getChildAt(i);
            if (child instanceof SwimLaneContainer) {
                child.setLayoutParams(this.containerLayoutParams);
                swimLaneContainer = (SwimLaneContainer) child;
            }
        }
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        Intrinsics.checkParameterIsNotNull(ev, "ev");
        // Returning false always lets the children see each event first.
        return false;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        Intrinsics.checkParameterIsNotNull(event, "event");
        // Each unconsumed event, DOWN and UP alike, triggers performClick and is consumed.
        performClick();
        return true;
    }

    @Override
    public boolean performClick() {
        super.performClick();
        // Returns true whether or not a click listener ran.
        return true;
    }

    @Override
    @SuppressLint({"ClickableViewAccessibility"})
    public void setOnTouchListener(OnTouchListener listener) {
        Intrinsics.checkParameterIsNotNull(listener, "listener");
        // The listener never lands on this view; asking for it creates the inner container if none
        // exists yet.
        ensureSwimLaneContainer().setOnTouchListener(listener);
    }

    /**
     * Creates the container lazily and adds it as a match-parent child, so later calls return the
     * same instance.
     */
    public final SwimLaneContainer ensureSwimLaneContainer() {
        if (this.swimLaneContainer == null) {
            Context context = getContext();
            Intrinsics.checkExpressionValueIsNotNull(context, "context");
            this.swimLaneContainer = new SwimLaneContainer(context);
            LinearLayout container = this.swimLaneContainer;
            if (container == null) {
                Intrinsics.throwNpe();
                throw null;
            }
            container.setLayoutParams(this.containerLayoutParams);
            addView(this.swimLaneContainer);
        }
        SwimLaneContainer swimLaneContainer = this.swimLaneContainer;
        if (swimLaneContainer != null) {
            return swimLaneContainer;
        }
        Intrinsics.throwNpe();
        throw null;
    }

    private SwimLaneContainer swimLaneContainer;
    /**
     * One params object is shared by every container this view attaches.
     */
    private final FrameLayout.LayoutParams containerLayoutParams;

    public GraphContainer(Context context) {
        super(context);
        Intrinsics.checkParameterIsNotNull(context, "context");
        this.containerLayoutParams = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT);
    }

    public GraphContainer(Context context, AttributeSet attrs) {
        super(context, attrs);
        Intrinsics.checkParameterIsNotNull(context, "context");
        Intrinsics.checkParameterIsNotNull(attrs, "attrs");
        this.containerLayoutParams = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT);
    }
}
