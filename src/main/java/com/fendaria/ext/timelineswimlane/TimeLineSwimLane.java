/*
 * A swim lane view that records drawing requests for lines, segments and text as entries on a
 * SwimLaneRenderer, which each draw method reaches through getRenderer. Its styling is read into a
 * TimeLineSwimLaneProperties from the same attribute set the base view receives. Both that object
 * and the renderer can be swapped through setters.
 */
package com.fendaria.ext.timelineswimlane;

import android.content.Context;
import android.util.AttributeSet;

import app.chart.shape.TextLabel;
import app.graph.core.view.LineTextDrawer;
import app.viewtime.marker.ScrollListener;
import app.viewtime.marker.TimelineRenderer;

import com.fendaria.graphcontainer.ui.BaseSwimLane;
import com.fendaria.graphcontainer.ui.SwimLaneRenderer;
import com.fendaria.graphcontainer.ui.LineStyle;
import com.fendaria.graphcontainer.ui.TextStyle;

public class TimeLineSwimLane extends BaseSwimLane implements LineTextDrawer, TimelineRenderer, ScrollListener {

	private TimeLineSwimLaneProperties timeLineSwimLaneProperties;
	/**
	 * Each view starts with a fresh renderer, so lanes share no recorded entries unless a caller
	 * installs the same renderer in two of them.
	 */
	private SwimLaneRenderer timeLineSwimLaneRenderer = new SwimLaneRenderer();

	public TimeLineSwimLane(Context context, AttributeSet attributeSet) {
		super(context, attributeSet);
		timeLineSwimLaneProperties = new TimeLineSwimLaneProperties(context, attributeSet);
	}

	public void drawLine(float x1, float y1, float x2, float y2, LineStyle lineAttribute, String strokeName,
						 int strokeWeight, boolean visible) {
		getRenderer().addSegment(x1, y1, x2, y2, lineAttribute, strokeName, strokeWeight, visible);
	}

	public void drawSegment(float xB, float yB, float xT, float yT, LineStyle lineAttribute, String strokeName,
							int strokeWeight, boolean visible) {
		getRenderer().addLine(xB, yB, xT, yT, lineAttribute, strokeName, strokeWeight, visible);
	}

	public void drawText(String text, float position, float altPosition, TextStyle textAttribute, String strokeName,
						 int strokeWeight, TextLabel.HorizontalPivot pivotX, TextLabel.VerticalPivot pivotY, boolean visible) {
		getRenderer().addText(text, position, altPosition, textAttribute, strokeName,
				strokeWeight, pivotX, pivotY, visible);
	}

	/**
	 * Replacing the renderer redirects only later draw calls; entries already added stay on the
	 * old renderer.
	 */
	@Override
	public SwimLaneRenderer getRenderer() {
		return getTimeLineSwimLaneRenderer();
	}

	public TimeLineSwimLaneProperties getTimeLineSwimLaneProperties() {
		return timeLineSwimLaneProperties;
	}

	public SwimLaneRenderer getTimeLineSwimLaneRenderer() {
		return timeLineSwimLaneRenderer;
	}

	/**
	 * The new properties are only stored; nothing is re-read from attributes.
	 */
	public void setTimeLineSwimLaneProperties(TimeLineSwimLaneProperties timeLineSwimLaneProperties) {
		this.timeLineSwimLaneProperties = timeLineSwimLaneProperties;
	}

	public void setTimeLineSwimLaneRenderer(SwimLaneRenderer renderer) {
		timeLineSwimLaneRenderer = renderer;
	}
}
