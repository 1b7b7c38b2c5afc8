/*
 * Swim-lane contract that adds three container-level fallback setters; BaseSwimLane uses them when
 * its local values are unset.
 */
package com.fendaria.graphcontainer.ui;

import app.viewtime.TimelineMarker;
import app.viewtime.TimelineView;

public interface SwimLaneContainerView extends TimelineView, TimelineMarker, SwimLaneMarker, GraphMarker {

    void setGraphContainerDataPadding(SquareBorder squareBorder);

    void setGraphContainerMaskColor(int color);

    void setGraphContainerMaskPadding(SquareBorder squareBorder);
}
