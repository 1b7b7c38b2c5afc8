/*
 * Carries optional per-tick overrides for the tick segment's line style and the tick label's text
 * style. TimeLineSwimLaneViewAdapter.drawAxisTickMark uses each one only when it is non-null, and
 * otherwise uses the lane's configured default.
 */
package com.fendaria.ext.timelineswimlane;

import com.fendaria.graphcontainer.ui.LineStyle;
import com.fendaria.graphcontainer.ui.TextStyle;

import app.graph.anchor.AxisAnchor;

public class TimeLineTickMarkAttribute implements AxisAnchor {

    /**
     * Both styles are null by default, so a freshly created instance overrides nothing.
     */
    private LineStyle timeLineTickMarkAttribute;
    private TextStyle timeLineTickMarkLabelAttribute;

    public final LineStyle getTimeLineTickMarkAttribute() {
        return this.timeLineTickMarkAttribute;
    }

    public final TextStyle getTimeLineTickMarkLabelAttribute() {
        return this.timeLineTickMarkLabelAttribute;
    }

    public final void setTimeLineTickMarkAttribute(LineStyle timeLineTickMarkAttribute) {
        this.timeLineTickMarkAttribute = timeLineTickMarkAttribute;
    }

    public final void setTimeLineTickMarkLabelAttribute(TextStyle timeLineTickMarkLabelAttribute) {
        this.timeLineTickMarkLabelAttribute = timeLineTickMarkLabelAttribute;
    }

}
