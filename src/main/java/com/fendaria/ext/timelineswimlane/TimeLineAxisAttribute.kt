/*
 * Mutable axis styling: color, height and alignment, which defaults to bottom.
 */
package com.fendaria.ext.timelineswimlane

import app.graph.anchor.AxisAnchor
import app.graph.geometry.Alignment

data class TimeLineAxisAttribute (
    var axisColor: Int = 0,
    var axisHeight: Float = 0f,
    var align: Alignment = Alignment.BOTTOM

) : AxisAnchor
