/*
 * Reads the timeline lane's styling from the TEXT_ATTRS attributes of a view, taking a resource
 * default for each attribute that is not set. The constructor obtains the TypedArray and hands it
 * to loadAttributes. loadAttributes builds the axis line style, the axis text attribute, the tick
 * mark label and line styles, the axis-line flag and the tick length, then recycles the array.
 * Every result is also exposed through a getter and setter pair, so callers can replace a value
 * after construction.
 */
package com.fendaria.ext.timelineswimlane;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;

import androidx.core.content.ContextCompat;

import app.util.ResourceIds;
import app.graph.geometry.Alignment;
import app.graph.geometry.FloatRect;

import com.fendaria.follow.region3.mgdl.R;
import com.fendaria.graphcontainer.ui.LineStyle;
import com.fendaria.graphcontainer.ui.TextStyle;

public class TimeLineSwimLaneProperties {

	/**
	 * The initial true is overwritten in loadAttributes by the attribute or the
	 * timeline_axis_line_enabled resource.
	 */
	private boolean axisLineEnabled = true;
	private float tickMarkLength;

	public LineStyle timeLineTickMarkAttribute;

	public TextStyle timeLineTickMarkLabelAttribute;

	public LineStyle timeLineAxisLineAttribute;

	public TimeLineAxisAttribute timeLineAxisAttribute;

	public TimeLineSwimLaneProperties(Context context, AttributeSet attrs) {
		// Ownership of the array passes to loadAttributes, which recycles it.
		TypedArray array = context.obtainStyledAttributes(attrs, ResourceIds.TEXT_ATTRS);
		loadAttributes(context, array);

	}

	/**
	 * Reads attributes in no required order, since each value depends only on its own index and
	 * resource default.
	 */
	private final void loadAttributes(Context context, TypedArray array) {

		try {
			int axisTextColor =
					array.getColor(3, ContextCompat.getColor(context, R.color.fendaria_timeline_axis_line_color));
			float axisTextSize = array.getDimension(6, context.getResources().getDimension(
					R.dimen.fendaria_timeline_axis_line_thickness));
			boolean dashLine = array.getBoolean(4, context.getResources().getBoolean(
					R.bool.timeline_axis_line_dashed));

			// The axis line is built from the color, thickness and dash values just read, with no
			// padding.
			timeLineAxisLineAttribute = new LineStyle(axisTextColor, axisTextSize, dashLine, null, 8);

			int textColor =
					array.getColor(1, ContextCompat.getColor(context, R.color.fendaria_graph_container_black));
			float fontSize = array.getDimension(2, context.getResources().getDimension(
					R.dimen.fendaria_graph_container_time_line_axis_height));
			// The alignment is stored as an integer. When unset it defaults to Alignment.BOTTOM's
			// value, and fromValue turns it back into an Alignment.
			int justify = array.getInteger(ResourceIds.WEIGHT_INDEX, Alignment.BOTTOM.getValue());
			timeLineAxisAttribute = new TimeLineAxisAttribute(textColor, fontSize, Alignment.Companion.fromValue(justify));

			int axisLabelColor =
					array.getColor(8, ContextCompat.getColor(context, R.color.fendaria_timeline_tick_mark_label_color));
			float axisLabelSize = array.getDimension(13, context.getResources().getDimension(
					R.dimen.fendaria_timeline_label_size));
			float labelPaddingLeft = array.getDimension(10, context.getResources().getDimension(
					R.dimen.fendaria_timeline_label_padding_left));
			float labelPaddingRight = array.getDimension(11, context.getResources().getDimension(
					R.dimen.fendaria_timeline_label_padding_right));
			float labelPaddingBottom = array.getDimension(9, context.getResources().getDimension(R.dimen.fendaria_timeline_label_padding_bottom));
			float labelPaddingTop = array.getDimension(12, context.getResources().getDimension(R.dimen.fendaria_timeline_label_padding_top));
			// Arguments go in the order left, right, bottom, top, matching how the four paddings
			// were named when read.
			FloatRect labelPadding = new FloatRect(labelPaddingLeft, labelPaddingRight,
					labelPaddingBottom, labelPaddingTop);
			timeLineTickMarkLabelAttribute = new TextStyle(null, axisLabelSize, axisLabelColor,
					null, labelPadding, 9);

			int axisTickMarkLineColor =
					array.getColor(7, ContextCompat.getColor(context, R.color.fendaria_timeline_tick_mark_color));
			float axisTickMarkLineSize = array.getDimension(15, context.getResources().getDimension(
					R.dimen.fendaria_timeline_tick_mark_thickness));

			// Tick marks are drawn solid, because the dash flag is fixed to false rather than read
			// from an attribute.
			timeLineTickMarkAttribute = new LineStyle(axisTickMarkLineColor, axisTickMarkLineSize, false, null, 8);
			axisLineEnabled = array.getBoolean(5, context.getResources().getBoolean(
					R.bool.timeline_axis_line_enabled));
			// Tick length is a float in pixels from getDimension, kept apart from the line style.
			tickMarkLength = array.getDimension(14, context.getResources().getDimension(
					R.dimen.fendaria_timeline_tick_mark_length));
		} finally {
			// The array is recycled even if a lookup throws, so it is not held after construction.
			array.recycle();
		}
	}

	public final TimeLineAxisAttribute getTimeLineAxisAttribute() {
		return timeLineAxisAttribute;
	}

	public final LineStyle getTimeLineAxisLineAttribute() {
		return timeLineAxisLineAttribute;
	}

	public final boolean getTimeLineAxisLineEnabled() {
		return axisLineEnabled;
	}

	public final LineStyle getTimeLineTickMarkAttribute() {
		return timeLineTickMarkAttribute;
	}

	public final TextStyle getTimeLineTickMarkLabelAttribute() {
		return timeLineTickMarkLabelAttribute;
	}

	public final float getTimeLineTickMarkLength() {
		return tickMarkLength;
	}

	public final void setTimeLineAxisAttribute(TimeLineAxisAttribute timeLineAxisAttribute) {
		this.timeLineAxisAttribute = timeLineAxisAttribute;
	}

	public final void setTimeLineAxisLineAttribute(LineStyle timeLineAxisLineAttribute) {
		this.timeLineAxisLineAttribute = timeLineAxisLineAttribute;
	}

	public final void setTimeLineAxisLineEnabled(boolean enabled) {
		axisLineEnabled = enabled;
	}

	public final void setTimeLineTickMarkAttribute(LineStyle timeLineTickMarkAttribute) {
		this.timeLineTickMarkAttribute = timeLineTickMarkAttribute;
	}

	public final void setTimeLineTickMarkLabelAttribute(TextStyle timeLineTickMarkLabelAttribute) {
		this.timeLineTickMarkLabelAttribute = timeLineTickMarkLabelAttribute;
	}

	public final void setTimeLineTickMarkLength(float length) {
		tickMarkLength = length;
	}
}
