/*
 * Describes one drawn tick: its sequential index, date, label and x position; length stays
 * optional.
 */
package com.fendaria.ext.timelineswimlane

import java.util.Date

data class TimeLineTickMark(
        /** tick mark number**/
        var index: Int,
        var date: Date,
        var label: String,
        var xPosition: Float,
        var length: Float? = null
)
