/*
 * Positions a rounded band on each layout pass: its lower edge comes from a value mapped through
 * mapPosition with the inset offsets, and its upper edge is fixed at 1000.
 */
package com.fendaria.glucose.ui;

import app.chart.shape.Range;
import app.chart.shape.TreeLayout;

public final class HighBgNode extends RoundedRectNode {
    private Float upperValue;

    @Override
    protected void layout(int width, int height) {
        float pixelUpper = 0.0f;
        float pixelLow = 0.0f;
        if (getTopInset() > 0) {
            pixelUpper = TreeLayout.instance.ratioToPermille(height, getTopInset());
        }
        if (getBottomInset() > 0) {
            pixelLow = TreeLayout.instance.ratioToPermille(height, getBottomInset());
        }
        // Fills from the upper value up to the top of the plot.
        Range boundY = getBoundY();
        Float f = upperValue;
        // A null upper value puts the lower edge at 0, so the band spans 0 to 1000.
        boundY.setMin(f != null ? mapPosition(pixelUpper, pixelLow, f) : 0.0f);
        getBoundY().setMax(1000.0f);
        super.layout(width, height);
    }

    public final void setUpperValue(Float f) {
        upperValue = f;
    }
}
