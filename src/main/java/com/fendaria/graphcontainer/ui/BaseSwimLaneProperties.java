/*
 * Reads the lane's styled attributes once, in the constructor, and keeps three results: mask
 * padding, data padding and mask colour. Values are looked up from the attribute set first, then
 * the default style attribute, then the default style resource. BaseSwimLane creates this holder
 * in its own constructor and reads it through the getters in onFinishInflate. The typed array is
 * recycled before the constructor returns, so nothing reads from it afterwards.
 */
package com.fendaria.graphcontainer.ui;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Typeface;
import android.util.AttributeSet;

import androidx.core.content.ContextCompat;

import com.fendaria.follow.region3.mgdl.R;

import app.util.ResourceIds;
import app.graph.geometry.Alignment;
import app.graph.geometry.FloatRect;
import app.graph.geometry.Margin;

import kotlin.jvm.internal.Intrinsics;

/**
 * Builds properties for {@link BaseSwimLane}.
 */
public class BaseSwimLaneProperties {

    /**
     * The constructor assigns both padding fields before it returns, so this throws only if the
     * public field is later set to null.
     */
    public final SquareBorder getMaskPadding() {
        SquareBorder squareBorder = this.maskPadding;
        if (squareBorder == null) {
            Intrinsics.throwUninitializedPropertyAccessException("maskPadding");
        }
        return squareBorder;
    }

    /**
     * Public and mutable; BaseSwimLane passes whatever it holds at inflation time to the renderer.
     */
    public SquareBorder maskPadding;

    public final SquareBorder getDataPadding() {
        SquareBorder squareBorder = this.dataPadding;
        if (squareBorder == null) {
            Intrinsics.throwUninitializedPropertyAccessException("dataPadding");
        }
        return squareBorder;
    }

    public SquareBorder dataPadding;

    /**
     * Zero here makes BaseSwimLane fall back to the container's colour.
     */
    public final int getMaskColor() {
        return this.maskColor;
    }

    private int maskColor;

    /**
     * Any failure while reading propagates out of the constructor, so a partly built instance is
     * never returned.
     */
    public BaseSwimLaneProperties(Context context, AttributeSet attrs) {
        Intrinsics.checkParameterIsNotNull(context, "context");
        // Values come from the AttributeSet first, then the fendariaBaseSwimLaneStyle theme
        // attribute, then FendariaBaseSwimLaneTheme.
        TypedArray typedAttrs = context.obtainStyledAttributes(attrs, ResourceIds.GRAPH_ATTRS, R.attr.fendariaBaseSwimLaneStyle, R.style.FendariaBaseSwimLaneTheme);
        // Throws if the platform returned null, before any read is attempted.
        Intrinsics.checkExpressionValueIsNotNull(typedAttrs, "context.obtainStyledAttr\u2026.FendariaBaseSwimLaneTheme)");
        try {
            // getDimension returns pixels as a float, and the cast truncates toward zero. For
            // example, 10.7px becomes 10. An absent attribute yields 0.
            int maskPaddingLeft = (int) typedAttrs.getDimension(13, 0.0f);
            int maskPaddingRight = (int) typedAttrs.getDimension(14, 0.0f);
            int maskPaddingBottom = (int) typedAttrs.getDimension(11, 0.0f);
            // Arguments go in the SquareBorder order left, right, bottom, top, with no mask, so
            // all four read values are kept.
            this.maskPadding = new SquareBorder(maskPaddingLeft, maskPaddingRight, maskPaddingBottom, (int) typedAttrs.getDimension(15, 0.0f));
            int dataPaddingLeft = (int) typedAttrs.getDimension(5, 0.0f);
            int dataPaddingRight = (int) typedAttrs.getDimension(6, 0.0f);
            int dataPaddingBottom = (int) typedAttrs.getDimension(4, 0.0f);
            // Data padding is built the same way, with an all-zero result when none of its
            // attributes are set.
            this.dataPadding = new SquareBorder(dataPaddingLeft, dataPaddingRight, dataPaddingBottom, (int) typedAttrs.getDimension(7, 0.0f));
            // When the attribute is absent, the colour comes from a colour resource, so an
            // unstyled lane normally has a non-zero mask colour that overrides the container's.
            this.maskColor = typedAttrs.getColor(12, ContextCompat.getColor(context, R.color.fendaria_graph_container_timeline_mask_color));
            typedAttrs.getDimension(3, context.getResources().getDimension(R.dimen.fendaria_graph_container_bar_stroke_width));
            Margin barCornerRadius = new Margin(typedAttrs.getDimension(ResourceIds.CORNER_RADIUS, context.getResources().getDimension(R.dimen.fendaria_graph_container_bar_corner_radius)), typedAttrs.getDimension(ResourceIds.CORNER_RADIUS, context.getResources().getDimension(R.dimen.fendaria_graph_container_bar_corner_radius)), typedAttrs.getDimension(ResourceIds.CORNER_RADIUS, context.getResources().getDimension(R.dimen.fendaria_graph_container_bar_corner_radius)), typedAttrs.getDimension(ResourceIds.CORNER_RADIUS, context.getResources().getDimension(R.dimen.fendaria_graph_container_bar_corner_radius)));
            typedAttrs.getColor(2, ContextCompat.getColor(context, R.color.fendaria_graph_container_base_swim_lane_bar_color));
            typedAttrs.getColor(1, ContextCompat.getColor(context, R.color.fendaria_graph_container_base_swim_lane_bar_color));
            Intrinsics.checkParameterIsNotNull(barCornerRadius, "cornerRadius");
            typedAttrs.getDimension(20, context.getResources().getDimension(R.dimen.fendaria_graph_container_rect_stroke_width));
            Margin rectCornerRadius = new Margin(typedAttrs.getDimension(ResourceIds.CORNER_RADIUS, context.getResources().getDimension(R.dimen.fendaria_graph_container_rect_corner_radius)), typedAttrs.getDimension(ResourceIds.CORNER_RADIUS, context.getResources().getDimension(R.dimen.fendaria_graph_container_rect_corner_radius)), typedAttrs.getDimension(ResourceIds.CORNER_RADIUS, context.getResources().getDimension(R.dimen.fendaria_graph_container_rect_corner_radius)), typedAttrs.getDimension(ResourceIds.CORNER_RADIUS, context.getResources().getDimension(R.dimen.fendaria_graph_container_rect_corner_radius)));
            typedAttrs.getColor(19, ContextCompat.getColor(context, R.color.fendaria_graph_container_base_swim_lane_rect_color));
            typedAttrs.getColor(18, ContextCompat.getColor(context, R.color.fendaria_graph_container_base_swim_lane_rect_color));
            Intrinsics.checkParameterIsNotNull(rectCornerRadius, "cornerRadius");
            Typeface defaultBoldTypeface = Typeface.DEFAULT_BOLD;
            Intrinsics.checkExpressionValueIsNotNull(defaultBoldTypeface, "Typeface.DEFAULT_BOLD");
            float topLabelTextSize = typedAttrs.getDimension(23, context.getResources().getDimension(R.dimen.fendaria_graph_container_top_label_font_size));
            int topLabelTextColor = typedAttrs.getColor(21, ContextCompat.getColor(context, R.color.fendaria_graph_container_top_label_color));
            Alignment topLabelTextAlign = Alignment.Companion.fromValue(typedAttrs.getInteger(22, Alignment.LEFT.getValue()));
            new TextStyle(defaultBoldTypeface, topLabelTextSize, topLabelTextColor, topLabelTextAlign, null, 16);
            int lineAnchorColor = typedAttrs.getColor(8, ContextCompat.getColor(context, R.color.fendaria_graph_container_line_color));
            float lineAnchorThickness = typedAttrs.getDimension(10, context.getResources().getDimension(R.dimen.fendaria_graph_container_line_thickness));
            boolean lineAnchorDashed = typedAttrs.getBoolean(9, context.getResources().getBoolean(R.bool.line_dashed));
            FloatRect lineAnchorPadding = new FloatRect(0.0f, 0.0f, 0.0f, 0.0f, 15);
            new LineStyle(lineAnchorColor, lineAnchorThickness, lineAnchorDashed, lineAnchorPadding);
            int defaultPathColor = typedAttrs.getColor(16, ContextCompat.getColor(context, R.color.fendaria_graph_container_default_path_color));
            new PathStyle(defaultPathColor, false, 1.0f);
        } finally {
            // Recycled in finally so the array is released even when a read throws.
            typedAttrs.recycle();
        }
    }
}
