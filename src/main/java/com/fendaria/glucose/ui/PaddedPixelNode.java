/*
 * Rounded-rectangle shape whose bounds are inset by integer paddings, converted against the canvas
 * size at each layout. Like PaddedFractionNode, it saves the bounds passed to setBoundX and
 * setBoundY and rebuilds the live bounds from those copies each time, so insets never accumulate.
 */
package com.fendaria.glucose.ui;

import static app.chart.shape.TreeLayout.companion;

import app.chart.shape.Range;
import app.chart.shape.RoundedRectShape;

import kotlin.jvm.internal.Intrinsics;

import org.jetbrains.annotations.NotNull;

public final class PaddedPixelNode extends RoundedRectShape {

    private int leftPadding;

    private int rightPadding;

    private int topPadding;

    private int bottomPadding;

    private final Range unpaddedBoundX =    new Range(0.0F, 0.0F, 3);


    private final Range unpaddedBoundY = new Range(0.0F, 0.0F, 3);


    public final void setTopPadding(int topPadding) {
        this.topPadding = topPadding;
    }

    public final void setBottomPadding(int bottomPadding) {
        this.bottomPadding = bottomPadding;
    }

    @Override
    protected void layout(int width, int height) {
        float left = 0.0F;
        float right = 0.0F;
        float top = 0.0F;
        float bottom = 0.0F;
        // Only positive paddings count; zero or negative leave that side at 0. Horizontal paddings
        // go through toPermille with the width and vertical ones through ratioToPermille with the
        // height, with no further mapping into the padded bounds.
        if( this.leftPadding > 0) {
            left = companion.toPermille(width,  this.leftPadding);
        }

        if( this.rightPadding > 0) {
            right = companion.toPermille(width,  this.rightPadding);
        }

        if( this.topPadding > 0) {
            top = companion.ratioToPermille(height, this.topPadding);
        }

        if( this.bottomPadding > 0) {
            bottom = companion.ratioToPermille(height, this.bottomPadding);
        }

        // Example: an unpadded Y range of 100 to 900 with a top inset of 40 and a bottom inset of
        // 60 gives 140 to 840.
        this.getBoundX().setMin(this.unpaddedBoundX.getMin() + left);
        this.getBoundX().setMax(this.unpaddedBoundX.getMax() - right);
        this.getBoundY().setMin(this.unpaddedBoundY.getMin() + top);
        this.getBoundY().setMax(this.unpaddedBoundY.getMax() - bottom);
        super.layout(width, height);
    }

    @Override
    public void setBoundY(@NotNull Range boundY) {
        Intrinsics.checkParameterIsNotNull(boundY, "boundY");
        // Values are copied, so unpaddedBoundY stays independent of the caller's Range.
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
