/*
 * Positions a rounded band between a lower and an upper value on each layout pass, after
 * converting positive insets to offsets for mapPosition.
 */
package com.fendaria.glucose.ui;

import app.chart.shape.TreeLayout;

public final class RangeNode extends RoundedRectNode {
    private Float lowerValue;
    private Float upperValue;

    @Override
    protected void layout(int width, int height) {
        float pixelUpper = 0.0f;
        float pixelLower = 0.0f;
        if (getTopInset() > 0) {
            pixelUpper = TreeLayout.instance.ratioToPermille(height, getTopInset());
        }
        if (getBottomInset() > 0) {
            pixelLower = TreeLayout.instance.ratioToPermille(height, getBottomInset());
        }
        // Each edge moves only when its value is non-null. A null value leaves that bound as it
        // was, so a lower value of 70 alone shifts just the minimum.
        if (lowerValue != null) {
            getBoundY().setMin(mapPosition(pixelUpper, pixelLower, lowerValue));
        }
        if (upperValue != null) {
            getBoundY().setMax(mapPosition(pixelUpper, pixelLower, upperValue));
        }
        super.layout(width, height);
    }

    public final void setLowerValue(Float f) {
        lowerValue = f;
    }

    public final void setUpperValue(Float f) {
        upperValue = f;
    }
}
