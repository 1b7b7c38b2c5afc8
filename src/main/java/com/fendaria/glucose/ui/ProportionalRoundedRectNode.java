/*
 * Rounded-rectangle node whose height follows a fraction. Each layout pins the Y bound's minimum
 * at 0 and sets its maximum from the fraction, mapped between the top and bottom insets, then
 * hands over to RoundedRectNode.layout.
 */
package com.fendaria.glucose.ui;

import static app.chart.shape.TreeLayout.companion;

import app.chart.shape.Range;

public final class ProportionalRoundedRectNode extends RoundedRectNode {


    private Float fraction;

    public final void setFraction(Float fraction) {
        this.fraction = fraction;
    }

    @Override
    protected void layout(int width, int height) {

        float bottomOffset = 0.0F;

        float topOffset;
        if( this.getTopInset() > 0) {
            topOffset = companion.ratioToPermille(height, this.getTopInset());
        } else {
            topOffset = 0.0F;
        }

        if( this.getBottomInset() > 0) {
            bottomOffset = companion.ratioToPermille(height, this.getBottomInset());
        }

        Range boundY = this.getBoundY();
        boundY.setMin(0.0F);
        boundY = this.getBoundY();
        Float fraction = this.fraction;
        // With no fraction set the maximum stays 1000; otherwise mapPosition decides, so insets of
        // 0 and 0 with fraction 250 give 250.
        float max = 1000.0F;
        if (fraction != null) {
            max = mapPosition(topOffset, bottomOffset, fraction);
        }

        boundY.setMax(max);
            super.layout(width, height);
    }
}
