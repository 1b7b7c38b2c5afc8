/*
 * Rounded-rectangle shape whose bounds are inset on each side by a fraction of the canvas size,
 * recomputed at every layout. setBoundX and setBoundY keep a copy of the bounds they receive.
 * layout turns each nonzero fraction into an inset. It then writes copy-min plus left and copy-max
 * minus right into the live X bound, and likewise top and bottom into the Y bound, before the
 * shape's own layout runs.
 */
package com.fendaria.glucose.ui;

import static app.chart.shape.TreeLayout.companion;

import app.chart.shape.Range;
import app.chart.shape.RoundedRectShape;

import kotlin.jvm.internal.Intrinsics;

import org.jetbrains.annotations.NotNull;

public final class PaddedFractionNode extends RoundedRectShape {

    private float leftFraction;


    private float rightFraction;

    private float topFraction;

    private float bottomFraction;


    /**
     * Copies of the bounds last given to setBoundX and setBoundY; layout always starts from these,
     * so repeated layouts never stack insets onto already inset bounds.
     */
    private final Range unpaddedBoundX =    new Range(0.0F, 0.0F, 3);


    private final Range unpaddedBoundY = new Range(0.0F, 0.0F, 3);


    public final void setLeftFraction(float leftFraction)     {
        this.leftFraction = leftFraction;
    }

    public final void setRightFraction(float rightFraction) {
        this.rightFraction = rightFraction;
    }

    public final void setTopFraction(float topFraction) {
        this.topFraction = topFraction;
    }

    public final void setBottomFraction(float bottomFraction) {
        this.bottomFraction = bottomFraction;
    }

    @Override
    protected void layout(int width, int height) {
        float left = 0.0F;
        float right = 0.0F;
        float top = 0.0F;
        float bottom = 0.0F;
        // A zero fraction leaves that inset at 0; any other value, negative ones included, is
        // converted.
        if( this.leftFraction != 0.0) {
            // Horizontal insets use toPermille on the width, then pointInParentBound with the
            // padded X bound; the vertical ones below use ratioToPermille on the height, then
            // pointInBound with the padded Y bound.
            float plotX2Flat = companion.toPermille(width,  this.leftFraction);
              left = companion.pointInParentBound(this.getPaddedBoundX(), plotX2Flat);
        }

        if( this.rightFraction != 0.0) {
            float plotX2Flat = companion.toPermille(width,  this.rightFraction);
            right = companion.pointInParentBound(this.getPaddedBoundX(), plotX2Flat);
        }

        if( this.topFraction != 0.0) {
            float valueAt = companion.ratioToPermille(height, this.topFraction);

            top = companion.pointInBound(this.getPaddedBoundY(), valueAt);
        }

        if( this.bottomFraction != 0.0) {
            float valueAt = companion.ratioToPermille(height, this.bottomFraction);

            bottom = companion.pointInBound(this.getPaddedBoundY(), valueAt);
        }

        // Example: an unpadded X range of 0 to 1000 with a left inset of 50 and a right inset of
        // 100 becomes 50 to 900.
        this.getBoundX().setMin(this.unpaddedBoundX.getMin() + left);
        this.getBoundX().setMax(this.unpaddedBoundX.getMax() - right);
        this.getBoundY().setMin(this.unpaddedBoundY.getMin() + top);
        this.getBoundY().setMax(this.unpaddedBoundY.getMax() - bottom);
        super.layout(width, height);
    }

    @Override
    public void setBoundY(@NotNull Range boundY) {
        Intrinsics.checkParameterIsNotNull(boundY, "boundY");
        this.unpaddedBoundY.setMin(boundY.getMin());
        this.unpaddedBoundY.setMax(boundY.getMax());
        super.setBoundY(boundY);
    }

    @Override
    public void setBoundX(@NotNull Range boundX) {
        Intrinsics.checkParameterIsNotNull(boundX, "boundX");
        this.unpaddedBoundX.setMin(boundX.getMin());
        this.unpaddedBoundX.setMax(boundX.getMax());

       super.setBoundX(boundX);
    }
}
