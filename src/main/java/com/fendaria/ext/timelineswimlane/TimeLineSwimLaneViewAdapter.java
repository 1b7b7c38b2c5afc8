/*
 * Translates timeline view calls into drawing calls on one TimeLineSwimLane, placing things within
 * a fixed 0 to 1000 coordinate range across the lane. The axis alignment comes from the lane's
 * properties or from an explicit argument. Through the private helpers it picks three linked
 * values: the axis position, the tick label's vertical pivot and the tick segment's rotation.
 * scrollableTime records the scroll range that later bounds the axis line. Any null style argument
 * falls back to the matching default in the lane's properties.
 */
package com.fendaria.ext.timelineswimlane;

import com.fendaria.graphcontainer.ui.LineStyle;

import app.graph.geometry.Alignment;
import app.chart.shape.TextLabel;
import app.viewtime.PresenterConverter;

import kotlin.NoWhenBranchMatchedException;

public class TimeLineSwimLaneViewAdapter implements TimeLineSwimLaneView {

    private TimeLineSwimLane swimLane;
    /**
     * Left at 0 until scrollableTime runs, so together with scrollEnd the default axis span
     * matches the 0 to 1000 range that positionForAlign places the axis in.
     */
    private float scrollStart;
    private float scrollEnd = 1000f;

    public TimeLineSwimLaneViewAdapter(TimeLineSwimLane timeLineSwimLane) {
        this.swimLane = timeLineSwimLane;
    }

    @Override
    public void clear() {
        this.swimLane.clear();
    }

    @Override
    public void drawHorizontalAxisLine(Alignment axisAlignment, LineStyle lineStyle) {
        // When the axis line is disabled in the properties nothing is drawn, even if an explicit
        // alignment or style was passed.
        if(this.swimLane.getTimeLineSwimLaneProperties().getTimeLineAxisLineEnabled()) {
            // A null alignment argument means the configured axis alignment is used; for example
            // TOP puts the line at 1000 and BOTTOM at 0.
            Alignment alignment= axisAlignment == null ? this.swimLane.getTimeLineSwimLaneProperties().getTimeLineAxisAttribute().getAlign() : axisAlignment;
            float axisPosition = positionForAlign(alignment);

            // The line runs from the scroll start to the scroll end, which is 1000 until
            // scrollableTime is first called.
            this.swimLane.drawLine(this.scrollStart, axisPosition,
                    this.scrollEnd, axisPosition,
                    lineStyle == null ? this.swimLane.getTimeLineSwimLaneProperties().getTimeLineAxisLineAttribute() : lineStyle,
                    null, 0, false);
        }

    }

    @Override
    public void drawAxisTickMark(TimeLineTickMark timeLineTickMark, TimeLineTickMarkAttribute timeLineTickMarkAttribute) {

        // Tick marks always follow the configured axis alignment, while drawHorizontalAxisLine
        // accepts an override, so an overridden axis line and its ticks can sit at different
        // positions.
        float axisPosition = positionForAlign(this.swimLane.getTimeLineSwimLaneProperties().getTimeLineAxisAttribute().getAlign());
        TextLabel.VerticalPivot textAlignment = textAlignmentFor(this.swimLane.getTimeLineSwimLaneProperties().getTimeLineAxisAttribute().getAlign());

        final float rotationAngle = rotationForAlign(this.swimLane.getTimeLineSwimLaneProperties().getTimeLineAxisAttribute().getAlign());

        // The per-tick label style is used only when both the attribute and its label style are
        // non-null; otherwise the lane's default tick label style applies.
        this.swimLane.drawText(timeLineTickMark.getLabel(), timeLineTickMark.getXPosition(), axisPosition,
                timeLineTickMarkAttribute == null || timeLineTickMarkAttribute.getTimeLineTickMarkLabelAttribute() == null ? this.swimLane.getTimeLineSwimLaneProperties().getTimeLineTickMarkLabelAttribute() : timeLineTickMarkAttribute.getTimeLineTickMarkLabelAttribute(),
                null, 0, TextLabel.HorizontalPivot.CENTER, textAlignment, false);

        // The segment starts at the tick's x on the axis and points along rotationAngle: with TOP
        // it is drawn at 270 degrees from 1000, with BOTTOM at 90 degrees from 0. A null tick
        // length takes the configured default length.
        this.swimLane.drawSegment(timeLineTickMark.getXPosition(), axisPosition,
                timeLineTickMark.getLength() == null ? this.swimLane.getTimeLineSwimLaneProperties().getTimeLineTickMarkLength() : timeLineTickMark.getLength() , rotationAngle, timeLineTickMarkAttribute == null || timeLineTickMarkAttribute.getTimeLineTickMarkAttribute() == null ? this.swimLane.getTimeLineSwimLaneProperties().getTimeLineTickMarkAttribute() : timeLineTickMarkAttribute.getTimeLineTickMarkAttribute(),
                null, 0, false);
    }

    @Override
    public void scrollableTime(float startOffSet, float endOffSet) {

        // The range is stored before forwarding so that the next drawHorizontalAxisLine spans it.
        this.scrollStart = startOffSet;
        this.scrollEnd = endOffSet;
        this.swimLane.scrollableTime(startOffSet, endOffSet);
    }

    /**
     * CENTER shares 90 degrees with BOTTOM and LEFT. As in the other two helpers, a null align
     * throws NullPointerException at the enum switch, and a constant outside these five throws
     * NoWhenBranchMatchedException.
     */
    private float rotationForAlign(Alignment align) {
        switch (align) {
            case BOTTOM:
            case LEFT:
            case CENTER:
                return 90f;
            case RIGHT:
            case TOP:
                return 270f;
            default:
                throw new NoWhenBranchMatchedException();
        }
    }

    /**
     * Maps the alignment onto the lane's 0 to 1000 range: TOP and RIGHT go to the far end, BOTTOM
     * and LEFT to 0, and CENTER to the midpoint 500.
     */
    private float positionForAlign(Alignment align) {
        switch (align) {
            case TOP:
            case RIGHT:
                return 1000f;
            case BOTTOM:
            case LEFT:
                return 0f;
            case CENTER:
                return 500f;
            default:
                throw new NoWhenBranchMatchedException();
        }
    }

    /**
     * Pivots the tick label toward the same side as the axis position, so an axis at 1000 for TOP
     * gets a TOP pivot.
     */
    private TextLabel.VerticalPivot textAlignmentFor(Alignment align) {
        switch (align) {
            case TOP:
            case RIGHT:
                return TextLabel.VerticalPivot.TOP;
            case BOTTOM:
            case LEFT:
                return TextLabel.VerticalPivot.BOTTOM;
            case CENTER:
                return TextLabel.VerticalPivot.CENTER;
            default:
                throw new NoWhenBranchMatchedException();
        }
    }

    @Override
    public void setPresenterConverter(PresenterConverter presenterConverter) {
        this.swimLane.setPresenterConverter(presenterConverter);
    }

    @Override
    public void update() {
        // Asks the lane to redraw by invalidating it rather than drawing anything here.
        this.swimLane.invalidate();
    }

}
