/*
 * A swim-lane view for the week graph. Its constructor passes the styled attributes to
 * WeekSwimLaneProperties and creates one SwimLaneRenderer, which getRenderer then returns to the
 * base class on every call.
 */
package com.fendaria.glucose.ext.week;

import android.content.Context;
import android.util.AttributeSet;

import com.fendaria.graphcontainer.ui.BaseSwimLane;
import com.fendaria.graphcontainer.ui.SwimLaneRenderer;

import app.viewtime.marker.ScrollListener;
import app.viewtime.marker.TimelineCallback;
import app.viewtime.marker.ViewListener;

public class WeekSwimLane extends BaseSwimLane implements ViewListener, ScrollListener, TimelineCallback {
    private final SwimLaneRenderer renderer;

    public WeekSwimLane(Context context, AttributeSet attrs) {
        super(context, attrs);
        new WeekSwimLaneProperties(context, attrs);
        renderer = new SwimLaneRenderer();
    }

    @Override
    public SwimLaneRenderer getRenderer() {
        return renderer;
    }
}
