/*
 * Stores a path's colour, fill flag and stroke width. The constructor takes them in the order
 * colour, filled, width, which differs from the getter order.
 */
package com.fendaria.graphcontainer.ui;

import app.graph.anchor.AxisAnchor;

public class PathStyle implements AxisAnchor {

    public final int getColor() {
        return this.color;
    }

    private int color;

    public final float getWidth() {
        return this.width;
    }

    private float width;

    public final boolean isFilled() {
        return this.filled;
    }

    private boolean filled;

    public PathStyle(int color, boolean filled, float width) {
        this.color = color;
        this.filled = filled;
        this.width = width;
    }
}
