/*
 * Declares what the swim lane presenter renders through: timeline members, tick mark drawing and a
 * horizontal axis line.
 */
package com.fendaria.ext.timelineswimlane

import app.graph.axis.TickMarkDrawer
import app.graph.geometry.Alignment
import app.viewtime.TimelineView
import com.fendaria.graphcontainer.ui.LineStyle

interface TimeLineSwimLaneView : TimelineView, TickMarkDrawer<TimeLineTickMark, TimeLineTickMarkAttribute> {
    /**
     * The presenter forwards both optional arguments unchanged, so either may be null.
     */
    fun drawHorizontalAxisLine(alignment: Alignment? = null, lineStyle: LineStyle? = null)
}
