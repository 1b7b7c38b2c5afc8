/*
 * Mutable text style holding typeface, size, colour and padding. The constructor mask swaps chosen
 * arguments for defaults, and the setters replace single values afterwards.
 */
package com.fendaria.graphcontainer.ui;

import android.graphics.Color;
import android.graphics.Typeface;

import app.graph.anchor.AxisAnchor;
import app.graph.geometry.Alignment;
import app.graph.geometry.FloatRect;

import kotlin.jvm.internal.Intrinsics;

public class TextStyle implements AxisAnchor {

    public Typeface getTypeface() {
        return this.typeface;
    }

    public float getTextSize() {
        return this.textSize;
    }

    public int getTextColor() {
        return this.textColor;
    }

    public FloatRect getTextPadding() {
        return this.textPadding;
    }

    public void setTypeface(Typeface typeface) {
        // Non-null setters reject null with Kotlin's exception before assigning.
        Intrinsics.checkParameterIsNotNull(typeface, "<set-?>");
        this.typeface = typeface;
    }

    public void setAlignment(Alignment textAlign) {
        // Only the null check happens here; no field is written.
        Intrinsics.checkParameterIsNotNull(textAlign, "<set-?>");
    }

    public void setTextSize(float textSize) {
        this.textSize = textSize;
    }

    public void setTextColor(int textColor) {
        this.textColor = textColor;
    }

    public void setTextPadding(FloatRect textPadding) {
        Intrinsics.checkParameterIsNotNull(textPadding, "<set-?>");
        this.textPadding = textPadding;
    }

    private Typeface typeface;
    private float textSize;
    private int textColor;
    private FloatRect textPadding;

    /**
     * Set bits select defaults: 1 Typeface.DEFAULT, 2 size 12, 4 colour Color.BLACK, 8 LEFT, 16 zero
     * padding. With mask 16 the other four arguments are kept.
     */
    public TextStyle(Typeface typeface, float textSize, int textColor, Alignment textAlign, FloatRect textPadding, int mask) {
        // Defaults are applied before the null checks, so any slot whose bit is set may be passed
        // as null. DefaultTextStyle relies on this with mask 31.
        if ((mask & 1) != 0) {
            typeface = Typeface.DEFAULT;
            Intrinsics.checkExpressionValueIsNotNull(typeface, "Typeface.DEFAULT");
        }
        if ((mask & 2) != 0) {
            // Size 12 is in the same units as the caller's other sizes; nothing here converts it.
            textSize = 12.0f;
        }
        if ((mask & 4) != 0) {
            textColor = Color.BLACK;
        }
        if ((mask & 8) != 0) {
            textAlign = Alignment.LEFT;
        }
        if ((mask & 16) != 0) {
            textPadding = new FloatRect(0.0f, 0.0f, 0.0f, 0.0f, 15);
        }
        // After substitution these checks throw on any remaining null typeface, alignment or
        // padding.
        Intrinsics.checkParameterIsNotNull(typeface, "typeface");
        Intrinsics.checkParameterIsNotNull(textAlign, "textAlign");
        Intrinsics.checkParameterIsNotNull(textPadding, "textPadding");
        // The alignment is checked above but not assigned to any field.
        this.typeface = typeface;
        this.textSize = textSize;
        this.textColor = textColor;
        this.textPadding = textPadding;
    }
}
