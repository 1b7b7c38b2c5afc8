/*
 * Turns the glucose swim lane's styled XML attributes into ready-made drawing styles: y-axis
 * layout, label and tick mark styles, background colors and threshold lines, four dot styles
 * (high, low, normal, now), high and low shading paths, the title text style and a target range
 * color. The constructor reads all of them in one pass from the ResourceIds.GlucoseSwimLane
 * TypedArray, each with a resource default, and recycles the array in finally. The getters then
 * hand out the objects built there; if the constructor throws, no instance exists.
 */
package com.fendaria.glucose.presenter;

import android.content.Context;
import android.content.res.AssetManager;
import android.content.res.TypedArray;
import android.graphics.Typeface;
import android.text.TextUtils;
import android.util.AttributeSet;

import androidx.core.content.ContextCompat;

import com.fendaria.follow.region3.mgdl.R;
import com.fendaria.glucose.presenter.axis.YAxisAttributes;
import com.fendaria.graphcontainer.ui.DefaultTextStyle;
import com.fendaria.graphcontainer.ui.LineStyle;
import com.fendaria.graphcontainer.ui.PathStyle;
import com.fendaria.graphcontainer.ui.TextStyle;

import glucose.display.ResourceIds;
import app.graph.geometry.Alignment;
import app.graph.geometry.FloatRect;

public final class GlucoseSwimLaneProperties {
    /**
     * Each field is assigned in the constructor's try block and only read afterward, through the
     * getters.
     */
    private SwimLaneBackgroundAttributes backgroundAttributes;
    private SwimLaneDotAttributes highDotAttributes;
    private PathStyle highShadesAttribute;
    private SwimLaneDotAttributes lowDotAttributes;
    private PathStyle lowShadesAttribute;
    private SwimLaneDotAttributes normalDotAttributes;
    private SwimLaneDotAttributes nowDotAttributes;
    private DefaultTextStyle titleAttribute;
    private int targetRangeColor;
    private YAxisAttributes yAxisAttributes;
    private TextStyle yAxisLabelAttribute;
    private LineStyle yAxisTickMarkAttribute;

    /**
     * Each lookup indexes the ResourceIds.GlucoseSwimLane array by position. The second argument
     * is used when the attribute is given neither in attrs nor by the theme.
     */
    public GlucoseSwimLaneProperties(Context context, AttributeSet attrs) {
        TypedArray styleTypedArray =
                context.obtainStyledAttributes(attrs, ResourceIds.GlucoseSwimLane);
        try {
            // The y-axis background is index 50 but defaults to the same low background resource
            // that lowBackgroundColor (index 29) uses, so the two match unless one of them is
            // overridden.
            int backgroundColor = styleTypedArray.getColor(
                    50,
                    ContextCompat.getColor(context, R.color.fendaria_glucose_swim_lane_low_background));

            float labelWidth = styleTypedArray.getDimension(
                    27,
                    context.getResources().getDimension(R.dimen.fendaria_glucose_label_area_width));

            // The tick threshold at index 28 is a plain integer with no resource default, so it is
            // 0 when unset.
            int tickThreshold = styleTypedArray.getInteger(28, 0);
            yAxisAttributes = new YAxisAttributes(backgroundColor, labelWidth, tickThreshold);

            int labelColor = styleTypedArray.getColor(
                    10,
                    ContextCompat.getColor(context, R.color.fendaria_glucose_y_axis_label_color));

            float labelTextSize = styleTypedArray.getDimension(
                    12,
                    context.getResources().getDimension(R.dimen.fendaria_glucose_y_axis_label_font_size));
            // Only the size (index 12) and color (index 10) of the y-axis labels come from
            // attributes; the other TextStyle arguments are fixed.
            yAxisLabelAttribute = new TextStyle(null, labelTextSize, labelColor, null, null, 25);

            int lineColor = styleTypedArray.getColor(
                    13,
                    ContextCompat.getColor(context, R.color.fendaria_glucose_y_axis_tick_mark_color));

            float thickness = styleTypedArray.getDimension(
                    15,
                    context.getResources().getDimension(R.dimen.fendaria_glucose_y_axis_tick_mark_thickness));

            // The dashed flag (index 14) defaults to the glucose_y_axis_tick_mark_dashed resource.
            // With color (13) and thickness (15) it forms the tick LineStyle, whose padding is the
            // zero FloatRect built next.
            boolean dashed = styleTypedArray.getBoolean(
                    14,
                    context.getResources().getBoolean(R.bool.glucose_y_axis_tick_mark_dashed));
            FloatRect padding = new FloatRect(0, 0, 0, 0, 15);

            yAxisTickMarkAttribute = new LineStyle(lineColor, thickness, dashed, padding);

            // The background group gathers the alert color (16), the low and normal backgrounds
            // (29, 40), the high line color and width (24, 26) and the low line color and width
            // (37, 39); both widths default to fendaria_glucose_threshold_line_width.
            int alertColor = styleTypedArray.getColor(
                    16,
                    ContextCompat.getColor(context, R.color.fendaria_glucose_red));

            int lowBackgroundColor = styleTypedArray.getColor(
                    29,
                    ContextCompat.getColor(context, R.color.fendaria_glucose_swim_lane_low_background));

            int normalBackgroundColor = styleTypedArray.getColor(
                    40,
                    ContextCompat.getColor(context, R.color.fendaria_glucose_swim_lane_normal_background));

            int highLineColor = styleTypedArray.getColor(
                    24,
                    ContextCompat.getColor(context,
                            R.color.fendaria_glucose_swim_lane_high_threshold_line));

            float highLineWidth = styleTypedArray.getDimension(
                    26,
                    context.getResources().getDimension(R.dimen.fendaria_glucose_threshold_line_width));

            int lowLineColor = styleTypedArray.getColor(
                    37,
                    ContextCompat.getColor(context,
                            R.color.fendaria_glucose_swim_lane_low_threshold_line));

            float lowLineWidth = styleTypedArray.getDimension(
                    39,
                    context.getResources().getDimension(R.dimen.fendaria_glucose_threshold_line_width));

            // Looked up by named index, while the others use raw indexes into the same
            // ResourceIds.GlucoseSwimLane array. Those numbers must stay in step if the array
            // changes.
            float cornerRadius = styleTypedArray.getDimension(
                    ResourceIds.GlucoseSwimLane_colorBandCornerRadius,
                    context.getResources().getDimension(R.dimen.fendaria_glucose_color_band_corner_radius));

            // The int at index 25, which defaults to Solid's value, is mapped back to a
            // ThresholdLineStyle. A null result throws NullPointerException, which leaves the
            // constructor after finally recycles the array, so no properties object is made.
            ThresholdLineStyle lineStyleHigh = ThresholdLineStyle.Companion.fromValue(
                    styleTypedArray.getInt(25,
                            ThresholdLineStyle.Solid.getValue()));
            if (lineStyleHigh == null) {
                throw new NullPointerException();
            }

            // The low line style goes through the same mapping, read from index 38.
            ThresholdLineStyle lineStyleLow = ThresholdLineStyle.Companion.fromValue(
                    styleTypedArray.getInt(38,
                            ThresholdLineStyle.Solid.getValue()));
            if (lineStyleLow == null) {
                throw new NullPointerException();
            }

            // Arguments must follow the SwimLaneBackgroundAttributes constructor order: alert, low
            // background, normal background, high color, high width, low color, low width, corner
            // radius, high style, low style. Several of them are same-typed ints or floats, so a
            // swap would still compile but would draw wrong colors or widths.
            backgroundAttributes = new SwimLaneBackgroundAttributes(
                    alertColor, lowBackgroundColor, normalBackgroundColor, highLineColor,
                    highLineWidth, lowLineColor, lowLineWidth, cornerRadius,
                    lineStyleHigh, lineStyleLow);

            // SwimLaneDotAttributes takes fill before border, yet in each group the border index
            // is one below the fill index; high reads fill 18, border 17, radius 19 and stroke 20.
            int dotColorFillHigh = styleTypedArray.getColor(
                    18,
                    ContextCompat.getColor(context, R.color.fendaria_glucose_swim_lane_high_dot));

            int dotColorBorderHigh = styleTypedArray.getColor(
                    17,
                    ContextCompat.getColor(context, R.color.fendaria_glucose_swim_lane_high_border));

            float dotRadiusHigh = styleTypedArray.getDimension(
                    19,
                    context.getResources().getDimension(R.dimen.fendaria_glucose_dot_radius));

            float dotStrokeHigh = styleTypedArray.getDimension(
                    20,
                    context.getResources().getDimension(R.dimen.fendaria_glucose_dot_stroke));

            highDotAttributes = new SwimLaneDotAttributes(
                    dotColorFillHigh, dotColorBorderHigh, dotRadiusHigh, dotStrokeHigh);

            // Low dots use the same layout: fill 31, border 30, radius 32, stroke 33.
            int dotColorFillLow = styleTypedArray.getColor(
                    31,
                    ContextCompat.getColor(context, R.color.fendaria_glucose_swim_lane_low_dot));

            int dotColorBorderLow = styleTypedArray.getColor(
                    30,
                    ContextCompat.getColor(context, R.color.fendaria_glucose_swim_lane_low_border));

            float dotRadiusLow = styleTypedArray.getDimension(
                    32,
                    context.getResources().getDimension(R.dimen.fendaria_glucose_dot_radius));

            float dotStrokeLow = styleTypedArray.getDimension(
                    33,
                    context.getResources().getDimension(R.dimen.fendaria_glucose_dot_stroke));

            lowDotAttributes = new SwimLaneDotAttributes(
                    dotColorFillLow, dotColorBorderLow, dotRadiusLow, dotStrokeLow);

            // Normal dots use fill 42, border 41, radius 43 and stroke 44; all four dot groups
            // default their radius to fendaria_glucose_dot_radius.
            int dotColorFillNormal = styleTypedArray.getColor(
                    42,
                    ContextCompat.getColor(context, R.color.fendaria_glucose_swim_lane_normal_dot));

            int dotColorBorderNormal = styleTypedArray.getColor(
                    41,
                    ContextCompat.getColor(context, R.color.fendaria_glucose_swim_lane_normal_border));

            float dotRadiusNormal = styleTypedArray.getDimension(
                    43,
                    context.getResources().getDimension(R.dimen.fendaria_glucose_dot_radius));

            float dotStrokeNormal = styleTypedArray.getDimension(
                    44,
                    context.getResources().getDimension(R.dimen.fendaria_glucose_dot_stroke));

            normalDotAttributes = new SwimLaneDotAttributes(
                    dotColorFillNormal, dotColorBorderNormal, dotRadiusNormal, dotStrokeNormal);

            // The now dot uses fill 46, border 45, radius 47 and, below, stroke 48.
            int dotColorFillNow = styleTypedArray.getColor(
                    46,
                    ContextCompat.getColor(context, R.color.fendaria_glucose_swim_lane_now_dot));

            int dotColorBorderNow = styleTypedArray.getColor(
                    45,
                    ContextCompat.getColor(context, R.color.fendaria_glucose_swim_lane_now_border));

            float dotRadiusNow = styleTypedArray.getDimension(
                    47,
                    context.getResources().getDimension(R.dimen.fendaria_glucose_dot_radius));

            // Only the now dot has its own stroke default; the others share
            // fendaria_glucose_dot_stroke.
            float dotStrokeNow = styleTypedArray.getDimension(
                    48,
                    context.getResources().getDimension(R.dimen.fendaria_glucose_now_dot_stroke));

            nowDotAttributes = new SwimLaneDotAttributes(
                    dotColorFillNow, dotColorBorderNow, dotRadiusNow, dotStrokeNow);

            // High shading uses color 22, closed flag 21 and thickness 23, each with its own high
            // shading default, passed to PathStyle as color, closed, thickness.
            int highShadeColor = styleTypedArray.getColor(
                    22,
                    ContextCompat.getColor(context, R.color.fendaria_high_shading_color));

            boolean highClosed = styleTypedArray.getBoolean(
                    21,
                    context.getResources().getBoolean(R.bool.high_shading_closed));

            float highThickness = styleTypedArray.getDimension(
                    23,
                    context.getResources().getDimension(R.dimen.fendaria_high_shading_thickness));

            highShadesAttribute = new PathStyle(highShadeColor, highClosed, highThickness);

            // Low shading repeats the pattern with color 35, closed flag 34 and thickness 36.
            int lowShadeColor = styleTypedArray.getColor(
                    35,
                    ContextCompat.getColor(context, R.color.fendaria_low_shading_color));

            boolean lowClosed = styleTypedArray.getBoolean(
                    34,
                    context.getResources().getBoolean(R.bool.low_shading_closed));

            float lowThickness = styleTypedArray.getDimension(
                    36,
                    context.getResources().getDimension(R.dimen.fendaria_low_shading_thickness));

            lowShadesAttribute = new PathStyle(lowShadeColor, lowClosed, lowThickness);

            String titleText = styleTypedArray.getString(2);
            // getString returns null when the title attribute is unset, so the
            // fendaria_glucose_title string resource is used instead.
            if (titleText == null) {
                titleText = context.getResources().getString(R.string.fendaria_glucose_title);
            }

            titleAttribute = new DefaultTextStyle(titleText);
            titleAttribute.setTextSize(styleTypedArray.getDimension(
                    9,
                    context.getResources().getDimension(R.dimen.fendaria_glucose_title_text_size)));

            titleAttribute.setTextColor(styleTypedArray.getColor(
                    3,
                    ContextCompat.getColor(context, R.color.fendaria_glucose_title_text_color)));

            // The alignment is stored as an int at index 4 and mapped through Alignment.fromValue,
            // with LEFT's value as its default.
            titleAttribute.setAlignment(Alignment.Companion.fromValue(
                    styleTypedArray.getInteger(4,
                            Alignment.LEFT.getValue())));

            // The font name at index 1 is null when unset, and loadTypeface treats null the same
            // as an empty name.
            String font = styleTypedArray.getString(1);
            Typeface typeface = loadTypeface(font, context);
            titleAttribute.setTypeface(typeface);

            float padLeft = styleTypedArray.getDimension(
                    6,
                    context.getResources().getDimension(R.dimen.fendaria_glucose_title_text_padding_left));

            float padRight = styleTypedArray.getDimension(
                    7,
                    context.getResources().getDimension(R.dimen.fendaria_glucose_title_text_padding_right));

            float padBottom = styleTypedArray.getDimension(
                    5,
                    context.getResources().getDimension(R.dimen.fendaria_glucose_title_text_padding_bottom));

            float padTop = styleTypedArray.getDimension(
                    8,
                    context.getResources().getDimension(R.dimen.fendaria_glucose_title_text_padding_top));

            // The padding values are passed as left, right, bottom, top, read from indexes 6, 7, 5
            // and 8 in that order.
            titleAttribute.setTextPadding(new FloatRect(
                    padLeft, padRight, padBottom, padTop));

            // Kept as a raw color int from getColor rather than wrapped in a style object.
            targetRangeColor = styleTypedArray.getColor(
                    49,
                    ContextCompat.getColor(context, R.color.fendaria_glucose_swim_lane_target_range_color));
        } finally {
            // Runs both on success and on the NullPointerException paths above, so the TypedArray
            // is returned either way.
            styleTypedArray.recycle();
        }
    }

    /**
     * Each getter returns the same instance built in the constructor on every call, so all callers
     * share those objects.
     */
    public final SwimLaneBackgroundAttributes getBackgroundAttributes() {
        return backgroundAttributes;
    }

    public final SwimLaneDotAttributes getHighDotAttributes() {
        return highDotAttributes;
    }

    public final PathStyle getHighShadesAttribute() {
        return highShadesAttribute;
    }

    public final SwimLaneDotAttributes getLowDotAttributes() {
        return lowDotAttributes;
    }

    public final PathStyle getLowShadesAttribute() {
        return lowShadesAttribute;
    }

    public final SwimLaneDotAttributes getNormalDotAttributes() {
        return normalDotAttributes;
    }

    public final SwimLaneDotAttributes getNowDotAttributes() {
        return nowDotAttributes;
    }

    public final int getTargetRangeColor() {
        return targetRangeColor;
    }

    public final YAxisAttributes getYAxisAttributes() {
        return yAxisAttributes;
    }

    public final TextStyle getYAxisLabelAttribute() {
        return yAxisLabelAttribute;
    }

    public final LineStyle getYAxisTickMarkAttribute() {
        return yAxisTickMarkAttribute;
    }

    // Bold default typeface when no font name is set, else the font from assets/fonts/.
    private Typeface loadTypeface(String fontName, Context context) {
        // TextUtils.isEmpty is true both for a missing attribute (null) and for an empty string.
        if (TextUtils.isEmpty(fontName)) {
            return Typeface.create((String) null, Typeface.BOLD);
        } else {
            AssetManager assets = context.getAssets();
            // For example, the name "title.ttf" loads "fonts/title.ttf". If createFromAsset fails,
            // the exception leaves the constructor, after its finally block has recycled the
            // array.
            return Typeface.createFromAsset(assets, "fonts/" + fontName);
        }
    }
}
