/*
 * Graph node that draws scatter dots grouped by their SwimLaneDotAttributes, one DotSeries per
 * distinct attributes value. addDot appends the point to the matching series, or creates a series
 * whose outline and fill paints come from the attributes. On draw the node refreshes its bounds
 * and has each series turn its points into canvas coordinates. It then paints the outline pass and
 * the fill pass with Canvas.drawPoints, and finally draws its children. The set answers whether a
 * series exists; the list holds the series in creation order, which is also the drawing order.
 */
package com.fendaria.glucose.ui;

import static app.chart.shape.TreeLayout.companion;

import android.graphics.Canvas;
import android.graphics.Paint;

import androidx.core.util.Pair;

import app.chart.shape.DrawableNode;
import app.chart.shape.GraphNode;
import com.fendaria.glucose.presenter.SwimLaneDotAttributes;

import kotlin.jvm.internal.Intrinsics;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class DotPlotNode extends GraphNode {

    /**
     * Relies on the attributes' equals and hashCode, so two equal attribute objects share one
     * series.
     */
    private final Set<SwimLaneDotAttributes> dotAttributesSet = new HashSet();
    private final List<DotSeries> dotSeries = new ArrayList<DotSeries>();

    public final void addDot(float x, float y,  SwimLaneDotAttributes dotAttributes) {
        Intrinsics.checkParameterIsNotNull(dotAttributes, "dotAttributes");
        // The set confirms a series exists; the linear scan then finds it with the same equality
        // test.
        if (this.dotAttributesSet.contains(dotAttributes)) {
            int stop = this.dotSeries.size();

            for(int i = 0; i < stop; ++i) {

                if (Intrinsics.areEqual(this.dotSeries.get(i).getAttributes(), dotAttributes)) {
                    this.dotSeries.get(i).getPoints().add(new androidx.core.util.Pair(x, y));
                    return;
                }
            }
        } else {
            DotSeries newSeries = new DotSeries();
            newSeries.getPoints().add(new androidx.core.util.Pair(x, y));
            Paint strokePaint = new Paint();
            strokePaint.setColor(dotAttributes.getBorderColor());
            float radius = dotAttributes.getRadius();
            // Points drawn with a round cap become discs whose diameter is the stroke width, so
            // this border disc has radius radius + strokeWidth. For example, radius 4 and stroke
            // width 1 give a 10-wide border disc under an 8-wide fill disc, leaving a 1-wide ring.
            strokePaint.setStrokeWidth((radius + dotAttributes.getStrokeWidth()) * 2);
            strokePaint.setStyle(Paint.Style.FILL);
            strokePaint.setStrokeCap(Paint.Cap.ROUND);
            strokePaint.setFlags(Paint.ANTI_ALIAS_FLAG);
            // Copies the stroke paint's style, cap and flags, then overrides the color and width.
            Paint fillPaint = new Paint(strokePaint);
            fillPaint.setColor(dotAttributes.getFillColor());
            fillPaint.setStrokeWidth(dotAttributes.getRadius() * 2);
            newSeries.setPaints(strokePaint, fillPaint);
            // The value stored as the series radius is the stroke width; draw paints the outline
            // only when it is above zero.
            newSeries.setRadius(dotAttributes.getStrokeWidth());
            newSeries.setAttributes(dotAttributes);
            this.dotAttributesSet.add(dotAttributes);
            this.dotSeries.add(newSeries);
        }

    }

    @Override
    public boolean computeVisible() {
        return this.isVisible();
    }

    @Override
    public void clearChildren() {
        // Both collections are cleared together so the set never reports a series the list no
        // longer holds; the next addDot for any attributes starts a new series.
        this.dotAttributesSet.clear();
        this.dotSeries.clear();
    }



    /**
     * Draws each dot series: the outline paint when a radius is set, then the fill paint.
     *
     * @param canvas
     */
    @Override
    public void draw(Canvas canvas) {
        Intrinsics.checkParameterIsNotNull(canvas, "canvas");
        // Runs before the visibility check, so the padded bounds passed to each series reflect
        // this frame's layout.
        companion.convertBoundAbsolute(this.getLayoutBoundX(), this.getPaddedBoundX(), this.getBoundX());
        companion.convertBound(this.getLayoutBoundY(), this.getPaddedBoundY(), this.getBoundY());
        if (this.isVisible()) {
            int i = 0;

            for (int count = this.dotSeries.size(); i < count; ++i) {

                DotSeries currentSeries = this.dotSeries.get(i);
                // Only fills the series' coordinate array; it must run before drawPoints, which
                // reads that array.
                currentSeries.draw(canvas, this.getPaddedBoundX(), this.getPaddedBoundY());
                Pair paints;
                float[]  currentCoordinates;
                // The outline pass comes first, so the smaller fill disc drawn next covers its
                // center.
                if (this.dotSeries.get(i).getRadius() > 0.0F && this.dotSeries.get(i).getPaintPair().first != null) {

                    currentCoordinates = this.dotSeries.get(i).getCoordinates();
                    paints = this.dotSeries.get(i).getPaintPair();
                    Object first = paints.first;
                    if (first == null) {
                        Intrinsics.throwNpe();
                    }

                    canvas.drawPoints(currentCoordinates,  (Paint) first);
                }

                if (this.dotSeries.get(i).getPaintPair().second != null) {
                    currentCoordinates = this.dotSeries.get(i).getCoordinates();
                    paints = this.dotSeries.get(i).getPaintPair();
                    Object second = paints.second;
                    if (second == null) {
                        Intrinsics.throwNpe();
                    }

                    canvas.drawPoints(currentCoordinates, (Paint) second);
                }
            }
        }

        // Called even when this node is hidden; children are drawn after the dots, over them.
        super.draw(canvas);
    }

    /**
     * Adds a child node.
     *
     * @param baseNode
     */
    @Override
    public void addChild(DrawableNode baseNode) {
        Intrinsics.checkParameterIsNotNull(baseNode, "baseNode");
        super.addChild(baseNode);
    }
}
