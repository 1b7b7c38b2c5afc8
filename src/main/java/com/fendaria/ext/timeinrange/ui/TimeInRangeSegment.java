package com.fendaria.ext.timeinrange.ui;

import android.graphics.Rect;

import app.chart.shape.DrawableNode;
import app.chart.shape.GraphNode;
import app.chart.shape.TreeLayout;

/**
 * A single time in range rectangle.
 */
public final class TimeInRangeSegment {
    /**
     * dataSource must be a GraphNode. computeBounds casts it, so any other type throws
     * ClassCastException and null throws NullPointerException.
     */
    private String label;
    private int index;
    private DrawableNode dataSource;
    private boolean inverted;

    /**
     * dataSource is the drawn node whose layout bounds give the segment's place; inverted mirrors
     * its top edge (see computeBounds).
     */
    public TimeInRangeSegment(String label, int index, DrawableNode dataSource, boolean inverted) {
        this.label = label;
        this.index = index;
        this.dataSource = dataSource;
        this.inverted = inverted;
    }

    /**
     * Returns the segment's label.
     */
    public final String getLabel() {
        return label;
    }

    /**
     * Returns the segment's index.
     */
    public final int getIndex() {
        return index;
    }

    /**
     * computeBounds
     * <br>
     * Compute the element hit bounds.
     * @param renderWidth width of the render area
     * @param renderHeight height of the render area
     * @return the rectangle that describes the element screen coordinates.
     */
    public final Rect computeBounds(int renderWidth, int renderHeight) {
        // When inverted, the top edge is mirrored on the 0–1000 scale from the lower Y bound, so a
        // min of 300 gives 700. Otherwise it is the upper Y bound.
        float top_mgdl_or_mmol = (inverted ? 1000 - ((GraphNode) dataSource).getLayoutBoundY().getMin() : ((GraphNode) dataSource).getLayoutBoundY().getMax());


        // Left and right come from the node's X layout bounds, scaled against renderWidth.
        float leftInPixels = TreeLayout.instance.scaleByThousandth(renderWidth, ((GraphNode) dataSource).getLayoutBoundX().getMin());
        float topInPixels = TreeLayout.instance.signedDistance(renderHeight, top_mgdl_or_mmol, true);

        float rightInPixels = TreeLayout.instance.scaleByThousandth(renderWidth, ((GraphNode) dataSource).getLayoutBoundX().getMax());
        float bottomInPixels = TreeLayout.instance.signedDistance(renderHeight, ((GraphNode) dataSource).getLayoutBoundY().getMin(), true);

        // The int casts drop fractional pixels, truncating toward zero.
        return new Rect((int) leftInPixels, (int) topInPixels, (int) rightInPixels, (int) bottomInPixels);
    }
}
