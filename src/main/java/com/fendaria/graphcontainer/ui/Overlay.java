/*
 * Layer that takes every touch away from its children without consuming it. Because onTouchEvent
 * returns false, the framework passes the events on up the hierarchy. Touch listeners set on the
 * overlay are forwarded to a parent GraphContainer.
 */
package com.fendaria.graphcontainer.ui;

import android.annotation.SuppressLint;
import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.FrameLayout;

import kotlin.jvm.internal.Intrinsics;

/**
 * Layer that intercepts all touches and passes touch listeners on to its parent {@link GraphContainer}.
 */
public class Overlay extends FrameLayout {

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        Intrinsics.checkParameterIsNotNull(ev, "ev");
        // The result is ignored; interception still returns true, so children never receive any
        // event.
        onTouchEvent(ev);
        return true;
    }

    @Override
    @SuppressLint({"ClickableViewAccessibility"})
    public boolean onTouchEvent(MotionEvent event) {
        Intrinsics.checkParameterIsNotNull(event, "event");
        // Returns false, so the overlay consumes nothing and its parent gets the chance to handle
        // each event.
        return false;
    }

    @Override
    public boolean performClick() {
        super.performClick();
        // Reports the click as handled after the base class has run any click listener.
        return true;
    }

    @Override
    public void setOnTouchListener(View.OnTouchListener listener) {
        Intrinsics.checkParameterIsNotNull(listener, "listener");
        ViewParent viewParent = getParent();
        GraphContainer graphContainer = null;
        // Forwards only when the direct parent is a GraphContainer; otherwise, or while detached,
        // the listener is dropped and never set on this view.
        if (viewParent != null && (viewParent instanceof ViewGroup) && (viewParent instanceof GraphContainer)) {
            graphContainer = (GraphContainer) viewParent;
        }
        if (graphContainer != null) {
            graphContainer.setOnTouchListener(listener);
        }
    }

    public Overlay(Context context) {
        super(context);
        Intrinsics.checkParameterIsNotNull(context, "context");
    }

    public Overlay(Context context, AttributeSet attrs) {
        super(context, attrs);
        Intrinsics.checkParameterIsNotNull(context, "context");
    }
}
