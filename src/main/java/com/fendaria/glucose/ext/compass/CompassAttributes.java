/*
 * Captures the look of a glucose compass from XML attributes at construction time: reading text,
 * unit text, colors for backgrounds, arrows, ring and glow, text sizes, rotation, mode, and arrow
 * angle and scale ranges. The constructor reads each value by position from a TypedArray for
 * ResourceIds.GLUCOSE_COMPASS. It picks defaults that depend on whether the view is shown in the
 * layout editor, then recycles the array. GlucoseCompass builds one instance and passes it to
 * CompassBinder.applyProperties.
 */
package com.fendaria.glucose.ext.compass;

import android.content.Context;
import android.content.res.TypedArray;
import android.os.Build;
import android.util.AttributeSet;

import androidx.core.content.ContextCompat;

import com.fendaria.follow.region3.mgdl.R;

import glucose.display.ResourceIds;

public class CompassAttributes {
    private int backgroundColor;
    private int darkColor;
    private float arrowAngleEnd;
    private float arrowAngleStart;
    private int singleArrowColor;
    private CharSequence primaryText;
    private int compassMode;
    private int textColor;
    private float textSize;
    private double rotation;
    private int outerBackgroundColor;
    private CharSequence unitText;
    private float unitTextSize;
    private int unitTextColor;
    private float arrowScaleEnd;
    private float arrowScaleStart;
    private float arrowScaleX;
    private float arrowScaleY;
    private int outerArrowColor;
    private int ringColor;
    private int innerArrowColor;
    private int glowColor;

    CompassAttributes(Context context, AttributeSet attrs, boolean isInEditMode) {
        // In the layout editor preview, unset attributes fall back to placeholder content: "120"
        // as the reading, the fendaria_glucose_mgdl unit text, compass mode 1 and a 45 degree
        // rotation. At runtime they fall back to empty text, mode 0 and no rotation.
        String str = "";
        String str2 = isInEditMode ? "120" : str;
        CharSequence text = isInEditMode ? context.getText(R.string.fendaria_glucose_mgdl) : str;
        float radians = isInEditMode ? (float) Math.toRadians(45.0) : 0.0f;
        // The numeric arguments below are positions within the GLUCOSE_COMPASS attribute array,
        // not resource IDs.
        TypedArray a = context.obtainStyledAttributes(attrs, ResourceIds.GLUCOSE_COMPASS);
        // A set string is fetched twice, once for the null test and once for the value; an unset
        // one yields null, and the edit-mode or empty fallback is used instead.
        this.primaryText = a.getString(6) != null ? a.getString(6) : str2;
        this.unitText = a.getString(19) != null ? a.getString(19) : text;
        this.compassMode = a.getInt(13, isInEditMode ? 1 : 0);
        // The fallback is in radians (45 degrees gives about 0.785), and the float read is widened
        // to double for storage.
        this.rotation = (double) a.getFloat(ResourceIds.GLUCOSE_COMPASS_ROTATION, radians);
        this.backgroundColor = a.getColor(1, ContextCompat.getColor(context, R.color.fendaria_glucose_normal_background));
        this.textColor = a.getColor(7, ContextCompat.getColor(context, R.color.fendaria_glucose_normal_text));
        // Text sizes are resolved to whole pixels and then stored as floats.
        this.textSize = (float) a.getDimensionPixelSize(8, context.getResources().getDimensionPixelSize(R.dimen.fendaria_glucose_egv_text_font_size));
        this.unitTextColor = a.getColor(20, ContextCompat.getColor(context, R.color.fendaria_glucose_normal_text));
        this.unitTextSize = (float) a.getDimensionPixelSize(21, context.getResources().getDimensionPixelSize(R.dimen.fendaria_glucose_unit_text_font_size));
        this.outerBackgroundColor = a.getColor(14, ContextCompat.getColor(context, R.color.fendaria_glucose_normal_outer_background));
        this.singleArrowColor = a.getColor(5, ContextCompat.getColor(context, R.color.fendaria_glucose_normal_single_arrow));
        this.innerArrowColor = a.getColor(2, ContextCompat.getColor(context, R.color.fendaria_glucose_normal_inner_arrow));
        this.outerArrowColor = a.getColor(3, ContextCompat.getColor(context, R.color.fendaria_glucose_normal_outer_arrow));
        this.ringColor = a.getColor(4, ContextCompat.getColor(context, R.color.fendaria_glucose_normal_circle_ring));
        // Below API level 28 the dark and glow colors are never read and stay 0, which as a color
        // int is fully transparent black.
        if (Build.VERSION.SDK_INT >= 28) {
            this.darkColor = a.getColor(15, ContextCompat.getColor(context, R.color.fendaria_glucose_black));
            this.glowColor = a.getColor(9, ContextCompat.getColor(context, R.color.fendaria_glucose_cyan));
        }
        // The arrow angles and x/y scales default to 0 when unset, while the start and end scales
        // default to 1, which leaves the arrow unscaled.
        this.arrowAngleStart = a.getFloat(16, 0.0f);
        this.arrowAngleEnd = a.getFloat(17, 0.0f);
        this.arrowScaleX = a.getFloat(10, 0.0f);
        this.arrowScaleY = a.getFloat(11, 0.0f);
        this.arrowScaleStart = a.getFloat(12, 1.0f);
        this.arrowScaleEnd = a.getFloat(18, 1.0f);
        // Recycling must follow the last read, because the array goes back to a shared pool.
        a.recycle();
    }

    double getRotation() {
        return this.rotation;
    }

    int getBackgroundColor() {
        return this.backgroundColor;
    }

    CharSequence getPrimaryText() {
        return this.primaryText;
    }

    int getTextColor() {
        return this.textColor;
    }

    float getTextSize() {
        return this.textSize;
    }

    int getInnerArrowColor() {
        return this.innerArrowColor;
    }

    /**
     * Returns 0 below API level 28, since the constructor skips this attribute there.
     */
    int getGlowColor() {
        return this.glowColor;
    }

    public float getArrowScaleStart() {
        return this.arrowScaleStart;
    }

    public float getArrowScaleEnd() {
        return this.arrowScaleEnd;
    }

    float getArrowScaleX() {
        return this.arrowScaleX;
    }

    float getArrowScaleY() {
        return this.arrowScaleY;
    }

    int getRingColor() {
        return this.ringColor;
    }

    int getCompassMode() {
        return this.compassMode;
    }

    int getOuterArrowColor() {
        return this.outerArrowColor;
    }

    int getOuterBackgroundColor() {
        return this.outerBackgroundColor;
    }

    int getDarkColor() {
        return this.darkColor;
    }

    float getArrowAngleStart() {
        return this.arrowAngleStart;
    }

    float getArrowAngleEnd() {
        return this.arrowAngleEnd;
    }

    int getSingleArrowColor() {
        return this.singleArrowColor;
    }

    CharSequence getUnitText() {
        return this.unitText;
    }

    int getUnitTextColor() {
        return this.unitTextColor;
    }

    float getUnitTextSize() {
        return this.unitTextSize;
    }
}
