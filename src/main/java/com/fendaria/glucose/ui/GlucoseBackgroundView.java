/*
 * Draws the background of a glucose swim lane: coloured bands above, between and below a low and
 * high limit, a line at each limit, an optional target-range band, a rounded y-axis tag that holds
 * labels and threshold lines, and a layer of dots. The methods for bands, lines, target range and
 * axis tag look up their nodes by name and create them on first use, so later calls restyle the
 * same nodes instead of stacking new ones. Every band hangs off one lazily built background node.
 * setPlotBorder sizes that node, and reset removes it together with the axis tag. updateYAxis must
 * run before addYAxisLabel, because labels attach to the node it creates and read the attributes
 * it stores.
 */
package com.fendaria.glucose.ui;

import android.graphics.Paint;

import app.chart.shape.LineNode;
import app.chart.shape.Range;
import app.chart.shape.RoundedRectShape;
import app.chart.shape.Stroke;
import app.chart.shape.TextLabel;
import com.fendaria.glucose.presenter.ThresholdLineStyle;
import com.fendaria.glucose.presenter.SwimLaneBackgroundAttributes;
import com.fendaria.glucose.presenter.SwimLaneDotAttributes;
import com.fendaria.glucose.presenter.axis.YAxisAttributes;
import com.fendaria.graphcontainer.ui.SwimLaneRenderer;
import com.fendaria.graphcontainer.ui.LineStyle;
import com.fendaria.graphcontainer.ui.SquareBorder;
import com.fendaria.graphcontainer.ui.TextStyle;

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

public final class GlucoseBackgroundView extends SwimLaneRenderer {
    /**
     * Holds no state. Its static methods forward to private builders for labels and lines, and the
     * null argument only fills the constructor's marker parameter.
     */
    public static final NodeFactory factory = new NodeFactory(null);
    /**
     * Limits from the last updateBackground call. A null limit hides that side's outer band and
     * its threshold line.
     */
    private Float lowLimit;
    private Float highLimit;
    /**
     * Stored by updateYAxis and read again by addYAxisLabel for its tick count, so it stays null
     * until updateYAxis has run.
     */
    private YAxisAttributes yAxisAttributes;
    /**
     * Assigned from a non-null parameter at the start of updateBackground, before any read, so the
     * null checks on it inside that method can never fire.
     */
    private SwimLaneBackgroundAttributes backgroundAttributes;

    /**
     * Removing the axis tag and the background node drops every band, threshold line, target range
     * and axis label under them, so the next update calls rebuild them from scratch; the base
     * reset runs only after both removals.
     */
    @Override
    public void reset() {
        RoundedRectShape tagYAxisNode = (RoundedRectShape) getRootNode().findNodeByName("tagYAxisNode");
        if (tagYAxisNode != null) {
            getRootNode().removeChild(tagYAxisNode);
        }
        PaddedFractionNode backgroundNode = (PaddedFractionNode) getRootNode().findNodeByName("backgroundNode");
        if (backgroundNode != null) {
            getRootNode().removeChild(backgroundNode);
        }
        super.reset();
    }

    /**
     * The base border is stored first so that later getSquareBorder calls see it. The background
     * node's top fraction takes the border's bottom and its bottom fraction takes the border's
     * top, the same crossing that every band's insets use below.
     */
    @Override
    public void setPlotBorder(SquareBorder squareBorder) {
        Intrinsics.checkParameterIsNotNull(squareBorder, "squareBorder");
        super.setPlotBorder(squareBorder);
        ensureBackgroundNode().setTopFraction((float) squareBorder.getBottom());
        ensureBackgroundNode().setBottomFraction(squareBorder.getTop());
        ensureBackgroundNode().setLeftFraction((float) squareBorder.getLeft());
        ensureBackgroundNode().setRightFraction(squareBorder.getRight());
    }

    /**
     * Stores the limits and colours, then gets or creates the high, normal and low bands and the
     * two threshold lines, in that order, and restyles each from the attributes. A band or line
     * whose limit is null is hidden, not removed, so a later call with a limit shows it again.
     * Each node's bottom inset comes from the border top and its top inset from the border bottom.
     */
    public final void updateBackground(Float low, Float high, SwimLaneBackgroundAttributes backgroundAttributes) {
        Intrinsics.checkParameterIsNotNull(backgroundAttributes, "backgroundAttributes");
        this.backgroundAttributes = backgroundAttributes;
        lowLimit = low;
        highLimit = high;

        ensureBackgroundNode().setVisible(true);

        // Created once at depth 2 with empty bounds, which its own layout later fills from the
        // upper value; the cast relies on no other node type using this name under the background
        // node.
        HighBgNode highBgNode = (HighBgNode) ensureBackgroundNode().findNodeByName("highBgNode");
        if (highBgNode == null) {
            highBgNode = new HighBgNode();
            highBgNode.setBoundX(new Range(0.0f, 0.0f, 3));
            highBgNode.setBoundY(new Range(0.0f, 0.0f, 3));
            highBgNode.setDepth(2);
            highBgNode.setName("highBgNode");
            ensureBackgroundNode().addChild(highBgNode);
        }
        highBgNode.setBottomInset(getSquareBorder().getTop());
        highBgNode.setTopInset(getSquareBorder().getBottom());
        // The band's lower edge follows highLimit, and HighBgNode stretches it up to 1000.
        highBgNode.setUpperValue(highLimit);

        SwimLaneBackgroundAttributes swimLaneBackgroundAttributes = this.backgroundAttributes;
        if (swimLaneBackgroundAttributes == null) {
            Intrinsics.throwUninitializedPropertyAccessException("backgroundAttributes");
            throw null;
        }
        highBgNode.setFillColor(swimLaneBackgroundAttributes.getAlertColor());

        SwimLaneBackgroundAttributes swimLaneBackgroundAttributes2 = this.backgroundAttributes;
        if (swimLaneBackgroundAttributes2 == null) {
            Intrinsics.throwUninitializedPropertyAccessException("backgroundAttributes");
            throw null;
        }
        highBgNode.setTopRadius(swimLaneBackgroundAttributes2.getCornerRadius());

        Float f3 = this.highLimit;
        // A high limit that is null or exactly 1000 hides the band; for example, 250 shows it and
        // 1000 hides it.
        highBgNode.setVisible((f3 == null || Intrinsics.areEqual(f3, 1000.0f)) ? false : true);

        // The normal band spans from lowLimit to highLimit. When a limit is null, RangeNode leaves
        // that edge at whatever bound it already had.
        RangeNode normalBgNode = (RangeNode) ensureBackgroundNode().findNodeByName("normalBgNode");
        if (normalBgNode == null) {
            normalBgNode = new RangeNode();
            normalBgNode.setBoundX(new Range(0.0f, 0.0f, 3));
            normalBgNode.setBoundY(new Range(0.0f, 0.0f, 3));
            normalBgNode.setDepth(2);
            normalBgNode.setName("normalBgNode");
            ensureBackgroundNode().addChild(normalBgNode);
        }
        normalBgNode.setBottomInset(getSquareBorder().getTop());
        normalBgNode.setTopInset(getSquareBorder().getBottom());
        RangeNode rangeNode = normalBgNode;
        rangeNode.setUpperValue(this.highLimit);
        rangeNode.setLowerValue(this.lowLimit);

        SwimLaneBackgroundAttributes swimLaneBackgroundAttributes3 = this.backgroundAttributes;
        if (swimLaneBackgroundAttributes3 == null) {
            Intrinsics.throwUninitializedPropertyAccessException("backgroundAttributes");
            throw null;
        }
        normalBgNode.setFillColor(swimLaneBackgroundAttributes3.getNormalBackgroundColor());

        // The normal band rounds an edge only where no high or low band covers it.
        SwimLaneBackgroundAttributes swimLaneBackgroundAttributes4 = this.backgroundAttributes;
        if (swimLaneBackgroundAttributes4 == null) {
            Intrinsics.throwUninitializedPropertyAccessException("backgroundAttributes");
            throw null;
        }
        float cornerRadius = swimLaneBackgroundAttributes4.getCornerRadius();
        float topRadius = 0.0f;
        // Example: with a corner radius of 8 and highLimit 180, the top radius stays 0 because the
        // high band above has its own rounded top. With highLimit null or 1000, the normal band
        // takes radius 8 itself. A radius of 0 or less keeps both edges square.
        if (cornerRadius > 0) {
            Float f4 = this.highLimit;
            if (f4 == null || Intrinsics.areEqual(f4, 1000.0f)) {
                SwimLaneBackgroundAttributes swimLaneBackgroundAttributes5 = this.backgroundAttributes;
                if (swimLaneBackgroundAttributes5 == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("backgroundAttributes");
                    throw null;
                }
                topRadius = swimLaneBackgroundAttributes5.getCornerRadius();
            }
        }
        normalBgNode.setTopRadius(topRadius);

        SwimLaneBackgroundAttributes swimLaneBackgroundAttributes6 = this.backgroundAttributes;
        if (swimLaneBackgroundAttributes6 == null) {
            Intrinsics.throwUninitializedPropertyAccessException("backgroundAttributes");
            throw null;
        }
        float bottomRadius = 0.0f;
        // The bottom edge mirrors this using lowLimit: a null or exactly 0 low limit means there
        // is no low band, so the normal band gets the rounded bottom, while for example lowLimit
        // 70 leaves it square.
        if (swimLaneBackgroundAttributes6.getCornerRadius() > 0) {
            Float f5 = this.lowLimit;
            if (f5 == null || Intrinsics.areEqual(f5, 0.0f)) {
                SwimLaneBackgroundAttributes swimLaneBackgroundAttributes7 = this.backgroundAttributes;
                if (swimLaneBackgroundAttributes7 == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("backgroundAttributes");
                    throw null;
                }
                bottomRadius = swimLaneBackgroundAttributes7.getCornerRadius();
            }
        }
        normalBgNode.setBottomRadius(bottomRadius);

        // The low band takes lowLimit as a fraction rather than as a mapped value. It always gets
        // the rounded bottom, and it is hidden when lowLimit is null or exactly 0.
        ProportionalRoundedRectNode lowBgNode = (ProportionalRoundedRectNode) ensureBackgroundNode().findNodeByName("lowBgNode");
        if (lowBgNode == null) {
            lowBgNode = new ProportionalRoundedRectNode();
            lowBgNode.setBoundX(new Range(0.0f, 0.0f, 3));
            lowBgNode.setBoundY(new Range(0.0f, 0.0f, 3));
            lowBgNode.setDepth(2);
            lowBgNode.setName("lowBgNode");
            ensureBackgroundNode().addChild(lowBgNode);
        }
        lowBgNode.setBottomInset(getSquareBorder().getTop());
        lowBgNode.setTopInset(getSquareBorder().getBottom());
        lowBgNode.setFraction(this.lowLimit);

        SwimLaneBackgroundAttributes swimLaneBackgroundAttributes8 = this.backgroundAttributes;
        if (swimLaneBackgroundAttributes8 == null) {
            Intrinsics.throwUninitializedPropertyAccessException("backgroundAttributes");
            throw null;
        }
        lowBgNode.setFillColor(swimLaneBackgroundAttributes8.getLowBackgroundColor());

        SwimLaneBackgroundAttributes swimLaneBackgroundAttributes9 = this.backgroundAttributes;
        if (swimLaneBackgroundAttributes9 == null) {
            Intrinsics.throwUninitializedPropertyAccessException("backgroundAttributes");
            throw null;
        }
        lowBgNode.setBottomRadius(swimLaneBackgroundAttributes9.getCornerRadius());

        Float f6 = this.lowLimit;
        lowBgNode.setVisible((f6 == null || Intrinsics.areEqual(f6, 0.0f)) ? false : true);

        // Both threshold lines share this one padded node, whose paddings use the same crossed
        // border mapping as the bands.
        PaddedPixelNode thresholdLinesNode = (PaddedPixelNode) ensureBackgroundNode().findNodeByName("thresholdLinesNode");
        if (thresholdLinesNode == null) {
            thresholdLinesNode = new PaddedPixelNode();
            thresholdLinesNode.setName("thresholdLinesNode");
            thresholdLinesNode.setDepth(2);
            thresholdLinesNode.setBoundX(new Range(0.0f, 0.0f, 3));
            thresholdLinesNode.setBoundY(new Range(0.0f, 0.0f, 3));
            ensureBackgroundNode().addChild(thresholdLinesNode);
        }
        thresholdLinesNode.setBottomPadding(getSquareBorder().getTop());
        thresholdLinesNode.setTopPadding(getSquareBorder().getBottom());

        // The line is fetched or created before the null check, so a missing limit can hide a line
        // left from an earlier call instead of leaving it drawn.
        LineNode highThresholdLineNode = NodeFactory.getOrCreateLineOn(factory, thresholdLinesNode, "highThresholdLineNode");
        if (this.highLimit != null) {
            SwimLaneBackgroundAttributes swimLaneBackgroundAttributes10 = this.backgroundAttributes;
            if (swimLaneBackgroundAttributes10 == null) {
                Intrinsics.throwUninitializedPropertyAccessException("backgroundAttributes");
                throw null;
            }
            highThresholdLineNode.setStrokeWidth(swimLaneBackgroundAttributes10.getHighThresholdLineWidth());
            LineNode lineNode = highThresholdLineNode;
            SwimLaneBackgroundAttributes swimLaneBackgroundAttributes11 = this.backgroundAttributes;
            if (swimLaneBackgroundAttributes11 == null) {
                Intrinsics.throwUninitializedPropertyAccessException("backgroundAttributes");
                throw null;
            }
            // Only the Dotted style turns dashing on; any other ThresholdLineStyle draws a solid
            // line.
            lineNode.setDashed(swimLaneBackgroundAttributes11.getHighThresholdLineStyle() == ThresholdLineStyle.Dotted);
            SwimLaneBackgroundAttributes swimLaneBackgroundAttributes12 = this.backgroundAttributes;
            if (swimLaneBackgroundAttributes12 == null) {
                Intrinsics.throwUninitializedPropertyAccessException("backgroundAttributes");
                throw null;
            }
            lineNode.setLineColor(swimLaneBackgroundAttributes12.getHighThresholdLineColor());
            LineNode lineNode2 = highThresholdLineNode;
            Float f7 = this.highLimit;
            if (f7 == null) {
                Intrinsics.throwNpe();
                throw null;
            }
            float floatValue = f7;
            Float f8 = this.highLimit;
            if (f8 != null) {
                // The line gets x values 0 and 1000 with the limit as both y values; for example,
                // a high limit of 180 gives (0, 180) and (1000, 180).
                lineNode2.setOriginAndPivot(0.0f, floatValue, 1000.0f, f8.floatValue());
                highThresholdLineNode.setVisible(true);
            } else {
                Intrinsics.throwNpe();
                throw null;
            }
        } else {
            highThresholdLineNode.setVisible(false);
        }

        LineNode lowThresholdLineNode = NodeFactory.getOrCreateLineOn(factory, thresholdLinesNode, "lowThresholdLineNode");
        // Repeats the high line's steps with the low line's width, style and colour. The early
        // return after showing the line skips the hide below, so that hide runs only when lowLimit
        // is null.
        if (this.lowLimit != null) {
            SwimLaneBackgroundAttributes swimLaneBackgroundAttributes13 = this.backgroundAttributes;
            if (swimLaneBackgroundAttributes13 == null) {
                Intrinsics.throwUninitializedPropertyAccessException("backgroundAttributes");
                throw null;
            }
            lowThresholdLineNode.setStrokeWidth(swimLaneBackgroundAttributes13.getLowThresholdLineWidth());
            LineNode lineNode3 = lowThresholdLineNode;
            SwimLaneBackgroundAttributes swimLaneBackgroundAttributes14 = this.backgroundAttributes;
            if (swimLaneBackgroundAttributes14 == null) {
                Intrinsics.throwUninitializedPropertyAccessException("backgroundAttributes");
                throw null;
            }
            lineNode3.setDashed(swimLaneBackgroundAttributes14.getLowThresholdLineStyle() == ThresholdLineStyle.Dotted);
            SwimLaneBackgroundAttributes swimLaneBackgroundAttributes15 = this.backgroundAttributes;
            if (swimLaneBackgroundAttributes15 == null) {
                Intrinsics.throwUninitializedPropertyAccessException("backgroundAttributes");
                throw null;
            }
            lineNode3.setLineColor(swimLaneBackgroundAttributes15.getLowThresholdLineColor());
            LineNode lineNode4 = lowThresholdLineNode;
            Float f9 = this.lowLimit;
            if (f9 == null) {
                Intrinsics.throwNpe();
                throw null;
            }
            float floatValue2 = f9;
            Float f10 = this.lowLimit;
            if (f10 != null) {
                lineNode4.setOriginAndPivot(0.0f, floatValue2, 1000.0f, f10.floatValue());
                lowThresholdLineNode.setVisible(true);
                return;
            }
            Intrinsics.throwNpe();
            throw null;
        }
        lowThresholdLineNode.setVisible(false);
    }

    /**
     * Gets or creates the dot node at depth 1 on the gesture layer, then appends one dot per call
     * with the given gap, fraction and attributes, so dots accumulate across calls.
     */
    public final void updateDot(float gap, float fraction, SwimLaneDotAttributes dotAttributes) {
        Intrinsics.checkParameterIsNotNull(dotAttributes, "dotAttributes");
        DotPlotNode dotPlotNode = (DotPlotNode) getRootNode().findNodeByName("dotNode");
        if (dotPlotNode == null) {
            DotPlotNode dotPlotNode2 = new DotPlotNode();
            dotPlotNode2.setBoundX(new Range(0.0f, 0.0f, 3));
            dotPlotNode2.setBoundY(new Range(0.0f, 0.0f, 3));
            dotPlotNode2.setName("dotNode");
            dotPlotNode2.setDepth(1);
            getGestureLayer().addChild(dotPlotNode2);
            dotPlotNode = dotPlotNode2;
        }
        dotPlotNode.addDot(gap, fraction, dotAttributes);
    }

    /**
     * Returns the single background node under the root and creates it at depth 0 on first use.
     * Every band and the threshold-lines node are its children. Each call repeats the name lookup
     * instead of caching the node.
     */
    private final PaddedFractionNode ensureBackgroundNode() {
        PaddedFractionNode result = (PaddedFractionNode) getRootNode().findNodeByName("backgroundNode");
        if (result == null) {
            PaddedFractionNode backgroundNode = new PaddedFractionNode();
            backgroundNode.setBoundX(new Range(0.0f, 0.0f, 3));
            backgroundNode.setBoundY(new Range(0.0f, 0.0f, 3));
            backgroundNode.setDepth(0);
            backgroundNode.setName("backgroundNode");
            getRootNode().addChild(backgroundNode);
            result = backgroundNode;
        }
        return result;
    }

    /**
     * When both limits are null, the target band is removed if it exists. Otherwise it is created
     * once at depth 1 and given the limits, the crossed border insets and the colour. With one
     * null limit, RangeNode skips that edge during layout, so for example low 70 with high null
     * moves only the lower edge.
     */
    public final void updateTargetRange(Float limitLow, Float limitHigh, int fillColor) {
        RangeNode rangeNode = (RangeNode) ensureBackgroundNode().findNodeByName("targetRangeNode");
        if (limitLow == null && limitHigh == null) {
            if (rangeNode != null) {
                ensureBackgroundNode().removeChild(rangeNode);
                return;
            }
            return;
        }
        if (rangeNode == null) {
            rangeNode = new RangeNode();
            rangeNode.setBoundX(new Range(0.0f, 0.0f, 3));
            rangeNode.setBoundY(new Range(0.0f, 0.0f, 3));
            rangeNode.setDepth(1);
            rangeNode.setName("targetRangeNode");
            ensureBackgroundNode().addChild(rangeNode);
        }
        rangeNode.setBottomInset(getSquareBorder().getTop());
        rangeNode.setTopInset(getSquareBorder().getBottom());
        rangeNode.setUpperValue(limitHigh);
        rangeNode.setLowerValue(limitLow);
        rangeNode.setFillColor(fillColor);
    }

    /**
     * Builds a rounded tag on the root at depth 2 with a padded data node inside it at depth 0;
     * addYAxisLabel later finds that data node by name and hangs labels and lines on it. The tag's
     * fill colour comes from the attributes' getPadding value. Its horizontal measure uses the
     * scale, which the int cast truncates toward zero, so 42.7 becomes 42.
     */
    public final void updateYAxis(YAxisAttributes yAxisAttributes) {
        Intrinsics.checkParameterIsNotNull(yAxisAttributes, "yAxisAttributes");
        this.yAxisAttributes = yAxisAttributes;
        RoundedRectShape rectShape = (RoundedRectShape) getRootNode().findNodeByName("tagYAxisNode");
        if (rectShape == null) {
            rectShape = new RoundedRectShape();
            rectShape.setName("tagYAxisNode");
            rectShape.setDepth(2);
            rectShape.setBoundX(new Range(0.0f, 0.0f, 3));
            rectShape.setBoundY(new Range(0.0f, 0.0f, 3));
            getRootNode().addChild(rectShape);
        }
        PaddedPixelNode pixelNode = (PaddedPixelNode) getRootNode().findNodeByName("tagYAxisDataNode");
        if (pixelNode == null) {
            pixelNode = new PaddedPixelNode();
            pixelNode.setName("tagYAxisDataNode");
            pixelNode.setDepth(0);
            pixelNode.setBoundX(new Range(0.0f, 0.0f, 3));
            pixelNode.setBoundY(new Range(0.0f, 0.0f, 3));
            rectShape.addChild(pixelNode);
        }
        pixelNode.setBottomPadding(getSquareBorder().getTop());
        pixelNode.setTopPadding(getSquareBorder().getBottom());
        RoundedRectShape roundedRectShape = rectShape;

        YAxisAttributes yAxisAttributes2 = this.yAxisAttributes;
        if (yAxisAttributes2 == null) {
            Intrinsics.throwUninitializedPropertyAccessException("yAxisAttributes");
            throw null;
        }
        roundedRectShape.setFillColor(yAxisAttributes2.getPadding());
        YAxisAttributes yAxisAttributes3 = this.yAxisAttributes;
        if (yAxisAttributes3 == null) {
            Intrinsics.throwUninitializedPropertyAccessException("yAxisAttributes");
            throw null;
        }
        // A tick count of 0 selects -1 as the Stroke's first value and any other count selects -3;
        // drawLabel and addThresholdLine branch on the same zero check.
        if (yAxisAttributes3.getTickCount() == 0) {
            YAxisAttributes yAxisAttributes4 = this.yAxisAttributes;
            if (yAxisAttributes4 != null) {
                roundedRectShape.setMeasureX(new Stroke(-1.0f, (int) yAxisAttributes4.getScale()));
                return;
            } else {
                Intrinsics.throwUninitializedPropertyAccessException("yAxisAttributes");
                throw null;
            }
        }
        YAxisAttributes yAxisAttributes5 = this.yAxisAttributes;
        if (yAxisAttributes5 != null) {
            roundedRectShape.setMeasureX(new Stroke(-3.0f, (int) yAxisAttributes5.getScale()));
        } else {
            Intrinsics.throwUninitializedPropertyAccessException("yAxisAttributes");
            throw null;
        }
    }

    /**
     * Does nothing unless updateYAxis has already created the data node, and text must be non-null
     * even when no label is drawn. A label is added when textStyle is non-null. A line is added
     * only when lineStyle is non-null and level is not 0, so level 0 gives a label without a line.
     * Each call adds new unnamed nodes, so repeated calls stack labels.
     */
    public final void addYAxisLabel(String text, float level, float padding, LineStyle lineStyle, TextStyle textStyle) {
        Intrinsics.checkParameterIsNotNull(text, "text");
        PaddedPixelNode result = (PaddedPixelNode) getRootNode().findNodeByName("tagYAxisDataNode");
        if (result != null) {
            if (textStyle != null) {
                NodeFactory nodeFactory = factory;
                YAxisAttributes yAxisAttributes = this.yAxisAttributes;
                if (yAxisAttributes == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("yAxisAttributes");
                    throw null;
                }
                // The tick count is passed through so that the label's position mode follows
                // whether the axis has ticks.
                NodeFactory.drawLabelOn(nodeFactory, text, result, textStyle, padding, (String) null, yAxisAttributes.getTickCount());
            }
            if (lineStyle != null) {
                if (level != 0.0f) {
                    NodeFactory nodeFactory2 = factory;
                    final YAxisAttributes yAxisAttributes2 = this.yAxisAttributes;
                    if (yAxisAttributes2 != null) {
                        NodeFactory.addThresholdLineOn(nodeFactory2, result, padding, level, lineStyle, (String) null, yAxisAttributes2.getTickCount());
                    } else {
                        Intrinsics.throwUninitializedPropertyAccessException("yAxisAttributes");
                        throw null;
                    }
                }
            }
        }
    }

    /**
     * Each static method forwards to a private instance builder. Two builders always make a new
     * node and attach it to the given parent; getOrCreateLine reuses an existing line by name.
     */
    public static final class NodeFactory {
        public NodeFactory(DefaultConstructorMarker paramDefaultConstructorMarker) {
        }

        /**
         * Builds a paint from the text style and a vertically centred label at offset (50,
         * padding). The label's top margin takes the style padding's bottom and its bottom margin
         * takes the padding's top, while left and right map straight across. A tick count of 0
         * switches the position mode to -3.
         */
        private final void drawLabel(String text, RoundedRectShape parent, TextStyle textStyle, float padding, String name, int tickCount) {
            Paint paint = new Paint();
            paint.setTextSize(textStyle.getTextSize());
            paint.setTypeface(textStyle.getTypeface());
            paint.setColor(textStyle.getTextColor());

            TextLabel textLabel = new TextLabel(paint);
            textLabel.setVerticalPivot(TextLabel.VerticalPivot.CENTER);

            textLabel.setName(name);
            textLabel.setText(text);
            textLabel.setOffset(50.0f, padding);
            textLabel.setTopMargin(textStyle.getTextPadding().getBottom());
            textLabel.setLeftMargin(textStyle.getTextPadding().getLeft());
            textLabel.setRightMargin(textStyle.getTextPadding().getRight());
            textLabel.setBottomMargin(textStyle.getTextPadding().getTop());
            if (tickCount == 0) {
                textLabel.setPositionMode(-3.0f);
            }
            parent.addChild(textLabel);
        }

        /**
         * With a tick count of 0, the line's origin is at x 1000 and its arrow is -padding;
         * otherwise the origin is at x 0 and the arrow is +padding. For example, padding 12 gives
         * -12 from 1000 or 12 from 0. Each side of the style's padding is then copied onto the
         * line.
         */
        private final void addThresholdLine(RoundedRectShape parent, float level, float padding, LineStyle lineStyle, String name, int tickCount) {
            LineNode lineNode = new LineNode(new Paint(Paint.ANTI_ALIAS_FLAG));
            if (tickCount == 0) {
                lineNode.setOriginAndArrow(1000.0f, level, -padding, 0.0f);
            } else {
                lineNode.setOriginAndArrow(0.0f, level, padding, 0.0f);
            }
            lineNode.setLineColor(lineStyle.getColor());
            lineNode.setStrokeWidth(lineStyle.getWidth());
            lineNode.setDashed(lineStyle.isDashed());
            lineNode.setName(name);
            lineNode.getPadding().setBottom(lineStyle.getPadding().getBottom());
            lineNode.getPadding().setTop(lineStyle.getPadding().getTop());
            lineNode.getPadding().setLeft(lineStyle.getPadding().getLeft());
            lineNode.getPadding().setRight(lineStyle.getPadding().getRight());
            parent.addChild(lineNode);
        }

        /**
         * Reuses a line that already has this name on the parent, and otherwise adds a new
         * antialiased line at depth 1. This keeps the high and low threshold lines to one node
         * each across updateBackground calls.
         */
        private final LineNode getOrCreateLine(RoundedRectShape parent, String name) {
            LineNode lineNode = (LineNode) parent.findNodeByName(name);
            if (lineNode == null) {
                lineNode = new LineNode(new Paint(Paint.ANTI_ALIAS_FLAG));
                lineNode.setName(name);
                lineNode.setDepth(1);
                parent.addChild(lineNode);
            }
            return lineNode;
        }

        public static final void addThresholdLineOn(NodeFactory factory, RoundedRectShape parent, float level, float padding, LineStyle lineStyle, String name, int tickCount) {
            factory.addThresholdLine(parent, level, padding, lineStyle, name, tickCount);
        }

        public static final void drawLabelOn(NodeFactory factory, String text, RoundedRectShape parent, TextStyle textStyle, float padding, String name, int tickCount) {
            factory.drawLabel(text, parent, textStyle, padding, name, tickCount);
        }

        public static final LineNode getOrCreateLineOn(NodeFactory factory, RoundedRectShape parent, String name) {
            return factory.getOrCreateLine(parent, name);
        }
    }
}
