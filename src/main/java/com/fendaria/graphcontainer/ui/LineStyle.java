/*
 * Holds line drawing settings: colour, width, dash flag and padding. The masked constructor
 * substitutes a default for each argument whose bit is set, then delegates to the plain
 * constructor.
 */
package com.fendaria.graphcontainer.ui;

import android.graphics.Color;

import app.graph.anchor.AxisAnchor;
import app.graph.geometry.FloatRect;

import kotlin.jvm.internal.Intrinsics;

public class LineStyle implements AxisAnchor {

    public final int getColor() {
        return this.color;
    }

    private int color;

    public final float getWidth() {
        return this.width;
    }

    private float width;

    public final boolean isDashed() {
        return this.dashed;
    }

    private boolean dashed;

    public final FloatRect getPadding() {
        return this.padding;
    }

    private FloatRect padding;

    public LineStyle(int color, float width, boolean dashed, FloatRect padding) {
        // Null padding is rejected here.
        Intrinsics.checkParameterIsNotNull(padding, "padding");
        this.color = color;
        this.width = width;
        this.dashed = dashed;
        this.padding = padding;
    }

    /**
     * Each set bit replaces one argument: 1 colour with Color.BLACK, 2 width with 1.0, 4 dashed with
     * false, 8 padding with zeros. Mask 6 keeps colour and padding.
     */
    public LineStyle(int color, float width, boolean dashed, FloatRect padding, int mask) {
        // Substitution happens before delegation, so with bit 8 set a null padding passes the
        // check. For example, mask 9 yields black with zero padding.
        this((mask & 1) != 0 ? Color.BLACK : color, (mask & 2) != 0 ? 1.0f : width, (mask & 4) != 0 ? false : dashed, (mask & 8) != 0 ? new FloatRect(0.0f, 0.0f, 0.0f, 0.0f, 15) : padding);
    }
}
