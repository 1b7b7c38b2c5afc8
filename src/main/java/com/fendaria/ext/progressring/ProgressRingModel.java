/*
 * Holds a progress ring's settings read once from XML attributes: max and progress, ring colors,
 * and three texts with their colors and pixel sizes. The constructor reads each value by index
 * into ResourceIds.LINE_ATTRS, falling back to resource colors, empty texts, 20 px sizes, max 100
 * and progress 1. Only progress can change afterwards, and getProgress caps it at max. Both
 * ProgressRing and CircularProgressView build one from their own attributes.
 */
package com.fendaria.ext.progressring;

import android.content.Context;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.util.AttributeSet;

import androidx.core.content.ContextCompat;

import com.fendaria.follow.region3.mgdl.R;

import app.util.ResourceIds;

public final class ProgressRingModel {
    /**
     * Stroke width as a fraction of the ring's square size, fixed rather than read from
     * attributes; a 100 px ring gets a 9.16 px stroke.
     */
    public final float getRingWidthRatio() {
        return 0.0916f;
    }

    private int progress;
    private int max;
    private int backgroundColor;
    private int foregroundColor;

    public CharSequence topText;
    public CharSequence centerText;
    public CharSequence bottomText;

    private int topTextColor;
    private int centerTextColor;
    private int bottomTextColor;

    private int topTextSize;
    private int centerTextSize;
    private int bottomTextSize;

    public ProgressRingModel(Context context, AttributeSet attrs) {
        Resources.Theme theme = context.getTheme();
        // No default style attribute or style resource, so values come only from the given
        // attributes and the theme; the numeric indexes below are positions in LINE_ATTRS and must
        // follow its order.
        TypedArray array = theme.obtainStyledAttributes(attrs, ResourceIds.LINE_ATTRS, 0, 0);

        try {
            max = array.getInt(12, 100);
            foregroundColor = array.getColor(11, ContextCompat.getColor(context, R.color.fendaria_progress_ring_foreground_color));
            backgroundColor = array.getColor(10, ContextCompat.getColor(context, R.color.fendaria_progress_ring_background_color));

            CharSequence str = array.getString(13);
            // A missing string becomes empty text rather than null.
            topText = str != null ? str.toString() : "";
            str = array.getString(3);
            centerText = str != null ? str.toString() : "";
            str = array.getString(ResourceIds.COLOR_INDEX);
            bottomText = str != null ? str.toString() : "";

            topTextColor = array.getColor(14, ContextCompat.getColor(context, R.color.fendaria_progress_ring_top_text_color));
            centerTextColor = array.getColor(4, ContextCompat.getColor(context, R.color.fendaria_progress_ring_center_text_color));
            bottomTextColor = array.getColor(1, ContextCompat.getColor(context, R.color.fendaria_progress_ring_bottom_text_color));

            // The fallback 20 is in pixels, not scaled by density.
            topTextSize = array.getDimensionPixelSize(15, 20);
            centerTextSize = array.getDimensionPixelSize(5, 20);
            bottomTextSize = array.getDimensionPixelSize(2, 20);

            boolean showTopText = array.getBoolean(9, false);
            boolean showCenterText = array.getBoolean(8, false);
            boolean showBottomText = array.getBoolean(7, false);

            progress = array.getInt(6, 1);
        } finally {
            // In finally so the array is recycled even if a read throws.
            array.recycle();
        }
    }

    public final CharSequence getBottomText() {
        return this.bottomText;
    }

    public final int getBottomTextColor() {
        return this.bottomTextColor;
    }

    public final int getBottomTextSize() {
        return this.bottomTextSize;
    }

    public final CharSequence getCenterText() {
        return this.centerText;
    }

    public final int getCenterTextColor() {
        return this.centerTextColor;
    }

    public final int getCenterTextSize() {
        return this.centerTextSize;
    }

    public final int getProgress() {
        // Capped on read, not in setProgress: progress 150 with max 100 returns 100, while values
        // below max, negative ones included, pass through.
        return this.progress > this.max ? this.max : this.progress;
    }

    public final void setProgress(int progress) {
        this.progress = progress;
    }

    public final int getBackgroundColor() {
        return this.backgroundColor;
    }

    public final int getForegroundColor() {
        return this.foregroundColor;
    }

    public final int getMax() {
        return this.max;
    }

    public final CharSequence getTopText() {
        return this.topText;
    }

    public final int getTopTextColor() {
        return this.topTextColor;
    }

    public final int getTopTextSize() {
        return this.topTextSize;
    }
}
