/*
 * Reads the styled XML attributes of a CGM status display once, at construction, and keeps them as
 * values for a title, a subtitle, a button, an action button and an icon. The constructor pulls
 * each value from a TypedArray obtained for the ResourceIds.CGM_STATUS_DISPLAY attribute set,
 * indexing by position within that set. It uses resource defaults for anything unset. The getters
 * return the stored values, and nothing in the class writes the fields after construction, so a
 * new model is needed to reflect changed attributes.
 */
package com.fendaria.glucose.ext.cgmsystemorchestrator;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;

import androidx.core.content.ContextCompat;

import com.fendaria.follow.region3.mgdl.R;

import glucose.display.ResourceIds;

public final class CgmStatusDisplayModel {
    private boolean actionButtonBold;
    private CharSequence actionButtonText;
    private int actionButtonTextColor;
    private int actionButtonTextSize;
    private boolean buttonBold;
    private CharSequence buttonText;
    private int buttonTextColor;
    private int buttonTextSize;
    private boolean buttonVisible;
    private int iconResId;
    private CharSequence subtitle;
    private boolean subtitleBold;
    private int subtitleColor;
    private int subtitleTextSize;
    private CharSequence title;
    private boolean titleBold;
    private int titleColor;
    private int titleTextSize;

    public CgmStatusDisplayModel(Context context, AttributeSet attributeSet) {
        // The integer arguments below are positions in the CGM_STATUS_DISPLAY array, not resource
        // IDs, so reordering that array changes which attribute each field reads without any
        // compile error.
        TypedArray obtainStyledAttributes = context.obtainStyledAttributes(attributeSet, ResourceIds.CGM_STATUS_DISPLAY);
        // Falls back to the warning drawable when no icon attribute is set.
        this.iconResId = obtainStyledAttributes.getResourceId(14, R.drawable.fendaria_glucose_warning);
        this.titleBold = obtainStyledAttributes.getBoolean(9, false);
        // getString returns null for an unset attribute; each text field swaps null for an empty
        // string, so the text getters never return null.
        String string = obtainStyledAttributes.getString(15);
        if (string == null) {
            string = "";
        }
        this.title = string;
        this.titleColor = obtainStyledAttributes.getColor(16, ContextCompat.getColor(context, R.color.fendaria_glucose_normal_text));
        // The attribute and the fallback dimension are both converted to whole pixels, and the
        // sizes are stored as pixel ints.
        this.titleTextSize = obtainStyledAttributes.getDimensionPixelSize(17, context.getResources().getDimensionPixelSize(R.dimen.fendaria_glucose_status_display_text_def));
        this.subtitleBold = obtainStyledAttributes.getBoolean(10, false);
        String string2 = obtainStyledAttributes.getString(11);
        if (string2 == null) {
            string2 = "";
        }
        this.subtitle = string2;
        this.subtitleColor = obtainStyledAttributes.getColor(12, ContextCompat.getColor(context, R.color.fendaria_glucose_normal_text));
        this.subtitleTextSize = obtainStyledAttributes.getDimensionPixelSize(13, context.getResources().getDimensionPixelSize(R.dimen.fendaria_glucose_status_display_text_def));
        // The secondary button stays hidden unless the attribute is set to true.
        this.buttonVisible = obtainStyledAttributes.getBoolean(8, false);
        String string3 = obtainStyledAttributes.getString(3);
        if (string3 == null) {
            string3 = "";
        }
        this.buttonText = string3;
        // Both button colors default to light blue, while the title and subtitle default to the
        // normal text color.
        this.buttonTextColor = obtainStyledAttributes.getColor(4, ContextCompat.getColor(context, R.color.fendaria_glucose_light_blue));
        this.buttonTextSize = obtainStyledAttributes.getDimensionPixelSize(5, context.getResources().getDimensionPixelSize(R.dimen.fendaria_glucose_status_display_btn_text_def));
        this.buttonBold = obtainStyledAttributes.getBoolean(7, false);
        // Action button text is read through a named index constant instead of a literal position.
        String string4 = obtainStyledAttributes.getString(ResourceIds.CGM_STATUS_DISPLAY_ACTION_BUTTON_TEXT);
        if (string4 == null) {
            string4 = "";
        }
        this.actionButtonText = string4;
        obtainStyledAttributes.getString(ResourceIds.CGM_STATUS_DISPLAY_ACTION_BUTTON_TEXT);
        this.actionButtonTextColor = obtainStyledAttributes.getColor(1, ContextCompat.getColor(context, R.color.fendaria_glucose_light_blue));
        // The action button has its own default size dimension, separate from the one used for the
        // other button.
        this.actionButtonTextSize = obtainStyledAttributes.getDimensionPixelSize(2, context.getResources().getDimensionPixelSize(R.dimen.fendaria_glucose_status_display_action_btn_text_def));
        this.actionButtonBold = obtainStyledAttributes.getBoolean(6, false);
        // Returns the TypedArray to the shared pool, so it must be the last use of the array in
        // this constructor.
        obtainStyledAttributes.recycle();
    }

    /**
     * Colors returned by these getters are ARGB color ints, and sizes are in pixels.
     */
    public final CharSequence getActionButtonText() {
        return this.actionButtonText;
    }

    public final int getActionButtonTextColor() {
        return this.actionButtonTextColor;
    }

    public final int getActionButtonTextSize() {
        return this.actionButtonTextSize;
    }

    public final CharSequence getButtonText() {
        return this.buttonText;
    }

    public final int getButtonTextColor() {
        return this.buttonTextColor;
    }

    public final int getButtonTextSize() {
        return this.buttonTextSize;
    }

    public final CharSequence getSubtitle() {
        return this.subtitle;
    }

    public final int getSubtitleColor() {
        return this.subtitleColor;
    }

    public final int getSubtitleTextSize() {
        return this.subtitleTextSize;
    }

    public final int getIconResId() {
        return this.iconResId;
    }

    public final CharSequence getTitle() {
        return this.title;
    }

    public final int getTitleColor() {
        return this.titleColor;
    }

    public final int getTitleTextSize() {
        return this.titleTextSize;
    }

    public final boolean isActionButtonBold() {
        return this.actionButtonBold;
    }

    public final boolean isButtonBold() {
        return this.buttonBold;
    }

    public final boolean isButtonVisible() {
        return this.buttonVisible;
    }

    public final boolean isSubtitleBold() {
        return this.subtitleBold;
    }

    public final boolean isTitleBold() {
        return this.titleBold;
    }
}
