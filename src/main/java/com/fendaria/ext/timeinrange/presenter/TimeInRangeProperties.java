/*
 * Reads the time in range element's look from a view's styled attributes, falling back to app
 * resources, and freezes it into five public style objects built once in the constructor. The
 * shape settings go through a TimeInRangeStyle builder, including a selection image that the
 * nested BitmapConverter flattens to a Bitmap. The threshold line becomes a LineStyle, and the
 * three label kinds become TextStyles whose typefaces come from createTypeface. The TypedArray is
 * held only for the constructor and is recycled in its finally block.
 */
package com.fendaria.ext.timeinrange.presenter;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Typeface;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.VectorDrawable;
import android.text.TextUtils;
import android.util.AttributeSet;

import androidx.core.content.ContextCompat;

import app.util.ResourceIds;
import app.graph.geometry.FloatRect;

import com.fendaria.ext.timeinrange.ui.TimeInRangeStyle;
import com.fendaria.follow.region3.mgdl.R;
import com.fendaria.graphcontainer.ui.LineStyle;
import com.fendaria.graphcontainer.ui.TextStyle;

/**
 * Defines the time in range properties that specify how the time in range element is drawn.
 */
public class TimeInRangeProperties {

    /**
     * Flattens any Drawable into a Bitmap so the style builder can take a single image type.
     */
    public static final class BitmapConverter {

        /**
         * Bitmap drawables hand back their own bitmap, and vector drawables are rendered at their
         * minimum size into a new ARGB_4444 bitmap. Every other type yields a blank 1x1 bitmap.
         */
        public final Bitmap toBitmap(Drawable drawable) {
            Bitmap bitmap;
            if (drawable instanceof BitmapDrawable) {
                bitmap = ((BitmapDrawable)drawable).getBitmap();
            }
            else if (drawable instanceof VectorDrawable) {
                VectorDrawable vectorDrawable = (VectorDrawable)drawable;
                bitmap = Bitmap.createBitmap(vectorDrawable.getMinimumWidth(), vectorDrawable.getMinimumHeight(), Bitmap.Config.ARGB_4444);
                Canvas canvas = new Canvas(bitmap);
                // Bounds must match the canvas before drawing, or the vector would draw into its
                // previous bounds, which may be empty. For example, a 24x24 minimum size gives a
                // 24x24 bitmap that the vector fully covers.
                vectorDrawable.setBounds(0, 0, canvas.getWidth(), canvas.getHeight());
                vectorDrawable.draw(canvas);
            }
            else
            {
                bitmap = Bitmap.createBitmap(1, 1, Bitmap.Config.ARGB_4444);
            }
            return bitmap;
        }
    }

    /**
     * One converter is shared by every instance, since toBitmap keeps nothing between calls.
     */
    public static final BitmapConverter converter = new BitmapConverter();

    public final TimeInRangeStyle timeInRangeStyle;
    public final LineStyle lineStyle;
    public final TextStyle labelTextStyle;
    public final TextStyle barLabelTextStyle;
    public final TextStyle barLabelIndexStyle;

    /**
     * Reads the styled attributes of AXIS_ATTRS by index. Every value falls back to a resource
     * default when the attribute is not set.
     */
    public TimeInRangeProperties(Context context, AttributeSet attrs) {
        // Attribute indices below refer to positions in ResourceIds.AXIS_ATTRS, so reordering that
        // array changes which attribute each call reads.
        TypedArray array = context.obtainStyledAttributes(attrs, ResourceIds.AXIS_ATTRS);
        try {
            TimeInRangeStyle.Builder builder = new TimeInRangeStyle.Builder();
            Drawable drawable = array.getDrawable(14);
            if (null == drawable) {
                drawable = ContextCompat.getDrawable(context, R.drawable.ic_angled_lines);
            }
            // Both the attribute and the bundled resource can be missing. The constructor then
            // fails with a NullPointerException instead of passing null to the converter.
            if (drawable == null) {
                throw new NullPointerException();
            }
            builder.setSelectedImage(converter.toBitmap(drawable));
            // getDimension returns pixels as a float and the cast truncates, so a 7.8px radius
            // becomes 7.
            builder.setCornerRadius((int)array.getDimension(1, context.getResources().getDimension(R.dimen.fendaria_graph_container_time_in_range_corner_radius)));
            // Colors are boxed because the builder treats a null Integer as unset. Here every
            // value is already resolved, so build's own defaults are not reached.
            builder.setFillColor(Integer.valueOf(array.getColor(2, ContextCompat.getColor(context, R.color.fendaria_graph_container_time_in_range_fill_color))));
            builder.setInnerShadowColor(Integer.valueOf(array.getColor(3, ContextCompat.getColor(context, R.color.fendaria_graph_container_time_in_range_inner_shadow_color))));
            builder.setSelectedFillColor(Integer.valueOf(array.getColor(13, ContextCompat.getColor(context, R.color.fendaria_graph_container_selected_fill_color))));
            builder.setSelectedOuterShadowColor(Integer.valueOf(array.getColor(15, ContextCompat.getColor(context, R.color.fendaria_graph_container_time_in_range_selected_outer_shadow_color))));
            builder.setBackgroundColor(Integer.valueOf(array.getColor(ResourceIds.STYLE_INDEX, ContextCompat.getColor(context, R.color.fendaria_graph_container_time_in_range_bg_color))));
            timeInRangeStyle = builder.build(context);

            int thresholdColor =
                    array.getColor(16, ContextCompat.getColor(context, R.color.fendaria_graph_container_time_in_range_threshold_color));

            float thresholdWidth = array.getDimension(18, context.getResources().getDimension(
                    R.dimen.fendaria_graph_container_time_in_range_threshold_thickness));

            boolean thresholdDrawDashLine =  array.getBoolean(17, context.getResources().getBoolean(R.bool.threshold_dashed));

            // The threshold line gets zero padding on every side.
            FloatRect thresholdPadding = new FloatRect(0.0F, 0.0F, 0.0F, 0.0F, 15);
            lineStyle = new LineStyle(thresholdColor, thresholdWidth, thresholdDrawDashLine, thresholdPadding);
            int labelTextColor =
                    array.getColor(10, ContextCompat.getColor(context, R.color.fendaria_graph_container_time_in_range_labels_color));
            // A missing string attribute gives null, which createTypeface turns into the default
            // bold typeface.
            Typeface labelTypeface = createTypeface(array.getString(11), context);
            float labelFontSize = array.getDimension(12, context.getResources().getDimension(
                    R.dimen.fendaria_graph_container_time_in_range_labels_size));
            // The label, bar label and bar index styles are built the same way, each from its own
            // size, font name and color attributes.
            labelTextStyle = new TextStyle(labelTypeface, labelFontSize, labelTextColor, null, null, 24);
            float labelBarFontSize = array.getDimension(6, context.getResources().getDimension(
                    R.dimen.fendaria_graph_container_time_in_range_label_bar_size));
            Typeface labelBarTypeface = createTypeface(array.getString(5), context);
            int labelBarTextColor =
                    array.getColor(4, ContextCompat.getColor(context, R.color.fendaria_graph_container_time_in_range_label_bar_color));
            barLabelTextStyle = new TextStyle(labelBarTypeface, labelBarFontSize, labelBarTextColor, null, null, 24);
            float labelIndexFontSize = array.getDimension(9, context.getResources().getDimension(R.dimen.fendaria_graph_container_time_in_range_label_index_size));
            Typeface labelIndexTypeface = createTypeface(array.getString(8), context);
            int labelIndexTextColor =
                    array.getColor(7, ContextCompat.getColor(context, R.color.fendaria_graph_container_time_in_range_label_index_color));
            barLabelIndexStyle = new TextStyle(labelIndexTypeface, labelIndexFontSize, labelIndexTextColor, null, null, 24);
        }
        finally {
            // Recycling in finally returns the TypedArray to the framework even when a lookup or
            // the null check throws.
            array.recycle();
        }
    }

    /**
     * A null or empty name gives Typeface.create(null, Typeface.BOLD), the default family in bold. Any other
     * name loads "fonts/<name>" from assets, and createFromAsset throws a RuntimeException if that
     * asset cannot be loaded.
     */
    private Typeface createTypeface(String fontName, Context context) {
        Typeface typeface;
        if (TextUtils.isEmpty(fontName)) {
            typeface = Typeface.create((String)null, Typeface.BOLD);
        } else {
            typeface = Typeface.createFromAsset(context.getAssets(), new StringBuilder().append("fonts/").append(fontName).toString());
        }
        return typeface;
    }

}
