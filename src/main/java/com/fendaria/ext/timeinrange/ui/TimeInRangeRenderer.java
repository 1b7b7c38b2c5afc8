/*
 * A swim lane renderer that also keeps a mutable list of time in range segments, which reset
 * empties after clearing the base state.
 */
package com.fendaria.ext.timeinrange.ui;

import com.fendaria.graphcontainer.ui.SwimLaneRenderer;

import java.util.ArrayList;
import java.util.List;

/**
 * A graph renderer that also holds the time in range segments.
 */
public class TimeInRangeRenderer extends SwimLaneRenderer {

    private List<TimeInRangeSegment> segments = new ArrayList<>();

    public TimeInRangeRenderer(Callback callback) {
        super();
    }

    @Override
    public void reset()  {
        super.reset();
        this.segments.clear();
    }

    /**
     * Returns the live list, not a copy.
     */
    public final List<TimeInRangeSegment> getSegments() {
        return this.segments;
    }

    public interface Callback {
    }
}
