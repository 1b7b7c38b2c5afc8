/*
 * Reads a swim-lane container's mask padding, data padding and mask colour from styled attributes.
 * The values come either from theme styles with no attribute set, or from an XML attribute set
 * with no default style. Both constructors hand their typed array to readStyle, which fills the
 * fields and recycles the array.
 */
package com.fendaria.graphcontainer.ui;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;

import androidx.core.content.ContextCompat;

import com.fendaria.follow.region3.mgdl.R;

import app.util.ResourceIds;

import kotlin.jvm.internal.Intrinsics;

/**
 * Builds properties for {@link SwimLaneContainer}.
 */
public class SwimLaneContainerProperties {
    public final SquareBorder getMaskPadding() {
        SquareBorder squareBorder = this.maskPadding;
        if (squareBorder == null) {
            Intrinsics.throwUninitializedPropertyAccessException("maskPadding");
        }
        return squareBorder;
    }

    public SquareBorder maskPadding;

    public final SquareBorder getDataPadding() {
        SquareBorder squareBorder = this.dataPadding;
        if (squareBorder == null) {
            Intrinsics.throwUninitializedPropertyAccessException("dataPadding");
        }
        return squareBorder;
    }

    public SquareBorder dataPadding;

    public final int getMaskColor() {
        return this.maskColor;
    }

    private int maskColor;

    /**
     * Recycles the array in finally, so the caller must not touch it afterwards. Dimensions are
     * truncated to int, and absent paddings become 0.
     */
    private void readStyle(Context context, TypedArray styledAttributes) {
        try {
            this.maskPadding = new SquareBorder((int) styledAttributes.getDimension(6, 0.0f), (int) styledAttributes.getDimension(7, 0.0f), (int) styledAttributes.getDimension(4, 0.0f), (int) styledAttributes.getDimension(8, 0.0f));
            this.dataPadding = new SquareBorder((int) styledAttributes.getDimension(1, 0.0f), (int) styledAttributes.getDimension(2, 0.0f), (int) styledAttributes.getDimension(ResourceIds.DATA_PADDING_BOTTOM, 0.0f), (int) styledAttributes.getDimension(3, 0.0f));
            // When the attribute is absent, a colour resource supplies the default, so the colour
            // is non-zero unless that resource is itself zero.
            this.maskColor = styledAttributes.getColor(5, ContextCompat.getColor(context, R.color.fendaria_graph_container_swim_lane_container_mask_color));
        } finally {
            styledAttributes.recycle();
        }
    }

    /**
     * Bit 2 in defaults replaces defStyleRes with FendariaSwimLaneContainerTheme. With defaults 2 or
     * 3, the passed value is ignored.
     */
    public SwimLaneContainerProperties(Context context, int defStyleRes, int defaults) {
        // Only bit 2 is tested, so defaults 1 keeps the passed defStyleRes.
        if ((defaults & 2) != 0) {
            defStyleRes = R.style.FendariaSwimLaneContainerTheme;
        }
        Intrinsics.checkParameterIsNotNull(context, "context");
        // A null attribute set means values come from the theme, then the default style attribute,
        // then defStyleRes.
        TypedArray styledAttrs = context.getTheme().obtainStyledAttributes(null, ResourceIds.MARKER_ATTRS, R.attr.fendariaSwimLaneContainerStyle, defStyleRes);
        Intrinsics.checkExpressionValueIsNotNull(styledAttrs, "styledAttributes");
        readStyle(context, styledAttrs);
    }

    public SwimLaneContainerProperties(Context context, AttributeSet attrs) {
        Intrinsics.checkParameterIsNotNull(context, "context");
        // With no default style attribute or resource, values come only from the set and the
        // theme.
        TypedArray styledAttrs = context.obtainStyledAttributes(attrs, ResourceIds.MARKER_ATTRS);
        Intrinsics.checkExpressionValueIsNotNull(styledAttrs, "context.obtainStyledAttr\u2026leable.SwimLaneContainer)");
        readStyle(context, styledAttrs);
    }
}
