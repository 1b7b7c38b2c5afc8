/*
 * Holds one group of dots that share SwimLaneDotAttributes. It keeps their points in graph
 * coordinates, the flat x/y array that Canvas.drawPoints needs, and a stroke/fill paint pair.
 * DotPlotNode appends points through getPoints and sets the paints and attributes once at
 * creation. Before painting, it calls draw here to rebuild the coordinate array from the current
 * bounds and canvas size.
 */
package com.fendaria.glucose.ui;

import static app.chart.shape.TreeLayout.companion;

import android.graphics.Canvas;
import android.graphics.Paint;

import androidx.core.util.Pair;

import app.chart.shape.Range;
import com.fendaria.glucose.presenter.SwimLaneDotAttributes;

import kotlin.jvm.internal.Intrinsics;

import java.util.ArrayList;
import java.util.List;

public final class DotSeries {

    private List<Pair<Float, Float>> points = (new ArrayList());
    /**
     * Laid out as x0, y0, x1, y1 and so on; it starts empty, so a series with no points draws
     * nothing.
     */
    private float[] coordinates;
    private Pair<Paint, Paint>  paintPair;
    private float radius;
    private SwimLaneDotAttributes attributes;

    final public SwimLaneDotAttributes getAttributes() {
        return this.attributes;
    }

    public final float[] getCoordinates() {
        return this.coordinates;
    }

    /**
     * Throws if setPaints was never called.
     */
    public final Pair<Paint, Paint> getPaintPair() {
        Object pair = this.paintPair;
        if (this.paintPair == null) {
            Intrinsics.throwUninitializedPropertyAccessException("paintPair");
        }

        return (Pair<Paint, Paint>) pair;
    }

    /**
     * Live list; points added through it are picked up by the next draw.
     */
    public final List<Pair<Float, Float>> getPoints() {
        return this.points;
    }

    public final float getRadius() {
        return this.radius;
    }

    public final void setAttributes(SwimLaneDotAttributes attributes) {
        this.attributes = attributes;
    }

    public final void setPaints(Paint paintStroke, Paint paintFill) {
        Intrinsics.checkParameterIsNotNull(paintStroke, "paintStroke");
        Intrinsics.checkParameterIsNotNull(paintFill, "paintFill");
        this.paintPair = new Pair(paintStroke, paintFill);
    }

    public final void setRadius(float radius) {
        this.radius = radius;
    }

    public DotSeries() {
        super();
        this.coordinates = new float[0];
    }

    public final void draw(Canvas canvas, Range parentRelativeBoundX, Range parentRelativeBoundY) {
        Intrinsics.checkParameterIsNotNull(canvas, "canvas");
        Intrinsics.checkParameterIsNotNull(parentRelativeBoundX, "parentRelativeBoundX");
        Intrinsics.checkParameterIsNotNull(parentRelativeBoundY, "parentRelativeBoundY");
        // Reallocates only when the point count changed: 3 points need a 6-element array, which is
        // then reused on later draws.
        if (this.coordinates.length != this.points.size() * 2) {
            this.coordinates = new float[this.points.size() * 2];
        }

        int i = 0;

        // X goes through pointInParentBound and then scaleByThousandth with the canvas width; Y
        // goes through pointInBound and then signedDistance with the canvas height.
        for (int size = this.points.size(); i < size; ++i) {
            float x = companion.pointInParentBound(parentRelativeBoundX, (float)this.points.get(i).first);
            float y = companion.pointInBound(parentRelativeBoundY, (float) this.points.get(i).second);
            this.coordinates[i * 2] = companion.scaleByThousandth(canvas.getWidth(),  x);
            this.coordinates[i * 2 + 1] = companion.signedDistance(canvas.getHeight(), y, true);
        }

    }
}
