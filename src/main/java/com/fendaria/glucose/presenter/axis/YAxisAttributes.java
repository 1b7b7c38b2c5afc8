/*
 * Immutable Y-axis settings (padding, scale, tick count) passed to the axis view; the constructors
 * differ only in which values fall back to defaults.
 */
package com.fendaria.glucose.presenter.axis;

import app.graph.anchor.AxisAnchor;

public class YAxisAttributes implements AxisAnchor {


    private float scale;

    public float getScale() {
        return this.scale;
    }
    private int tickCount;

    public int getTickCount() {
        return this.tickCount;
    }


    private int padding;

    public int getPadding() {
        return padding;
    }

    public YAxisAttributes(int padding, float scale, int tickCount) {
        this.padding = padding;
        this.scale = scale;
        this.tickCount = tickCount;
    }

    /**
     * tickCount takes its default, 1.
     */
    public YAxisAttributes(int padding, float scale) {
        this(padding, scale, 1);
    }

    // Each bit set in defaultsMask makes the matching argument take its default value
    public YAxisAttributes(int padding, float scale, int tickCount, int defaultsMask) {
        // Example: mask 5 (bits 1 and 4) with arguments 12, 50f and 3 gives padding 0, scale 50
        // and tickCount 1.
        this((defaultsMask & 1) != 0 ? 0 : padding, (defaultsMask & 2) != 0 ? 80.0F : scale, (defaultsMask & 4) != 0 ? 1 : tickCount);
    }

    public YAxisAttributes() {
     // Mask 7 sets all three bits, so the arguments are ignored: padding 0, scale 80, tickCount 1.
     this(0, 80.0f, 1, 7);
    }
}
