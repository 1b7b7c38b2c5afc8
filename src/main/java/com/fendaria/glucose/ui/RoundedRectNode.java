/*
 * Graph node that draws a filled rectangle with rounded corners, optionally outlined. draw first
 * calls layout, which subclasses override to adjust bounds, to get the edges for the current
 * canvas. It then traces a closed path of four corner arcs, fills it with the node's paint,
 * strokes it when a stroke width is set, and draws the children. The inset fields play no part in
 * drawing here; ProportionalRoundedRectNode reads them through the getters and uses mapPosition to
 * place a fraction between them.
 */
package com.fendaria.glucose.ui;

import static app.chart.shape.TreeLayout.companion;

import android.graphics.Canvas;
import android.graphics.Paint;

import app.chart.shape.GraphNode;

import kotlin.jvm.internal.Intrinsics;

import org.jetbrains.annotations.NotNull;

public class RoundedRectNode extends GraphNode {

    /**
     * Path and rect are reused on every draw; path.reset clears the previous outline first.
     */
    private final android.graphics.Path path = new android.graphics.Path();
    private final android.graphics.RectF rect = new android.graphics.RectF();
    private int fillColor;
    private float bottom;
    private float top;
    private float right;
    private float left;
    private float topRadius;

    private float bottomRadius;
    private int topInset;


    public final void setTopRadius(float topRadius) {
        this.topRadius = topRadius;
    }


    private int bottomInset;

    private float strokeWidth;

    public final void setFillColor(int fillColor) {
        this.fillColor = fillColor;
    }

    public final void setTopInset(int topInset) {
        this.topInset = topInset;
    }

    public final void setBottomInset(int bottomInset) {
        this.bottomInset = bottomInset;
    }


    private int strokeColor;

    /**
     * Draws the rounded rectangle fill and, when a stroke width is set, its outline.
     *
     * @param canvas
     */
    @Override
    public void draw(@NotNull Canvas canvas) {
        Intrinsics.checkParameterIsNotNull(canvas, "canvas");
        // layout runs on every draw, so the edges always match the current canvas size and any
        // bounds a subclass set in its own layout.
        this.layout(canvas.getWidth(), canvas.getHeight());
        if (this.isVisible()) {
            this.getPaint().setColor(this.fillColor);
            this.getPaint().setStyle(Paint.Style.FILL);
            this.path.reset();
            this.path.moveTo(this.left, this.top);
            // Each corner oval is topRadius or bottomRadius wide, so the visible corner radius is
            // half that value: topRadius 20 gives corners of radius 10. The topRadius corners sit
            // on the bottom edge value and the bottomRadius corners on the top edge value. The
            // arcs start at 180, 270, 0 and 90 degrees, going around the shape in order.
            this.rect.set(this.left, this.bottom, this.left + this.topRadius, this.bottom + this.topRadius);
            this.path.arcTo(this.rect, 180.0F, 90.0F);
            this.rect.set(this.right - this.topRadius, this.bottom, this.right, this.bottom + this.topRadius);
            this.path.arcTo(this.rect, 270.0F, 90.0F);
            this.rect.set(this.right - this.bottomRadius, this.top - this.bottomRadius, this.right, this.top);
            this.path.arcTo(this.rect, 0.0F, 90.0F);
            this.rect.set(this.left, this.top - this.bottomRadius, this.left + this.bottomRadius, this.top);
            this.path.arcTo(this.rect, 90.0F, 90.0F);
            this.path.close();
            canvas.drawPath(this.path, this.getPaint());
            // This switches the shared paint to STROKE; the FILL style and fill color are set
            // again at the start of each draw.
            if (this.strokeWidth > 0.0F) {
                this.getPaint().setStrokeWidth(this.strokeWidth);
                this.getPaint().setStyle(Paint.Style.STROKE);
                this.getPaint().setColor(this.strokeColor);
                canvas.drawPath(this.path, this.getPaint());
            }
        }

        super.draw(canvas);
    }

    final public int getTopInset() {
        return this.topInset;
    }

    final public int getBottomInset() {
        return this.bottomInset;

    }

    final public void setBottomRadius(float bottomRadius) {
        this.bottomRadius = bottomRadius;
    }

    /**
     * Maps a fraction given in thousandths onto the span left between the top and bottom offsets.
     */
    final public float mapPosition(float top, float bottom, float fraction) {
        // Example: top 100, bottom 200 and fraction 500 leave 700 between the offsets and return
        // 100 + 700 × 500 / 1000 = 450.
        float remaining = 1000.0F;
        top += 0.0F;
        remaining = remaining - bottom - top;
        bottom = fraction;
        return top + remaining * bottom / 1000.0F;
    }

    @Override
    public boolean computeVisible() {
    return this.isVisible();
    }


    /**
     * Converts the layout bounds into pixel edges for the given canvas size.
     *
     * @param width
     * @param height
     */
    protected void layout(int width, int height) {

        // Bounds are converted first so the layout ranges read below are up to date.
        companion.convertBoundAbsolute(this.getLayoutBoundX(), this.getPaddedBoundX(), this.getBoundX());
        companion.convertBound(this.getLayoutBoundY(), this.getPaddedBoundY(), this.getBoundY());
        this.left = companion.scaleByThousandth(((float) width), this.getLayoutBoundX().getMin());
        this.right = companion.scaleByThousandth(((float) width), this.getLayoutBoundX().getMax());
        this.top = companion.signedDistance(((float) height), this.getLayoutBoundY().getMin(), true);
        this.bottom = companion.signedDistance(((float) height), this.getLayoutBoundY().getMax(), true);
    }


}
