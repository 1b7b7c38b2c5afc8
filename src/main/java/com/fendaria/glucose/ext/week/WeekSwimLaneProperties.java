/*
 * Reads the week swim lane's styled XML attributes into a path style for each weekday, high and
 * low threshold line styles, a target range color and a corner margin. Each value is looked up by
 * position in the ResourceIds.WeekSwimLane array and falls back to an app resource when the
 * attribute is unset. The TypedArray is recycled in a finally block once every read is done.
 */
package com.fendaria.glucose.ext.week;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;

import androidx.core.content.ContextCompat;

import com.fendaria.follow.region3.mgdl.R;
import com.fendaria.graphcontainer.ui.LineStyle;
import com.fendaria.graphcontainer.ui.PathStyle;

import glucose.display.ResourceIds;
import app.graph.geometry.FloatRect;
import app.graph.geometry.Margin;

public final class WeekSwimLaneProperties {
    // Styles are read from the attributes but not kept.
    public WeekSwimLaneProperties(Context context, AttributeSet attrs) {
        // Attributes given neither in attrs nor by the theme come back as the fallback argument of
        // each getColor or getDimension call below.
        TypedArray styleTypedArray = context.obtainStyledAttributes(attrs, ResourceIds.WeekSwimLane);
        Margin cornerRadius;
        try {
            final int colorSunday = styleTypedArray.getColor(
                    8,
                    ContextCompat.getColor(context, R.color.fendaria_week_sunday_color));
            // Every weekday path is open (false) and shares the thickness at index 3, with
            // fendaria_week_line_thickness as its fallback, so only the color differs from day to
            // day; Sunday's color is at index 8.
            PathStyle pathStyleSunday = new PathStyle(colorSunday, false, styleTypedArray.getDimension(
                    3,
                    context.getResources().getDimension(R.dimen.fendaria_week_line_thickness)));

            // The color indexes do not follow weekday order (Sunday 8, Monday 6, Tuesday 11,
            // Wednesday 12, Thursday 10, Saturday 7), so each one must match its own attribute's
            // slot.
            final int colorMonday = styleTypedArray.getColor(
                    6,
                    ContextCompat.getColor(context, R.color.fendaria_week_monday_color));
            PathStyle pathStyleMonday = new PathStyle(colorMonday, false, styleTypedArray.getDimension(
                    3,
                    context.getResources().getDimension(R.dimen.fendaria_week_line_thickness)));

            final int colorTuesday = styleTypedArray.getColor(
                    11,
                    ContextCompat.getColor(context, R.color.fendaria_week_tuesday_color));
            PathStyle pathStyleTuesday = new PathStyle(colorTuesday, false, styleTypedArray.getDimension(
                    3,
                    context.getResources().getDimension(R.dimen.fendaria_week_line_thickness)));

            final int colorWednesday = styleTypedArray.getColor(
                    12,
                    ContextCompat.getColor(context, R.color.fendaria_week_wednesday_color));
            PathStyle pathStyleWednesday = new PathStyle(colorWednesday, false, styleTypedArray.getDimension(
                    3,
                    context.getResources().getDimension(R.dimen.fendaria_week_line_thickness)));

            final int colorThursday = styleTypedArray.getColor(
                    10,
                    ContextCompat.getColor(context, R.color.fendaria_week_thursday_color));
            PathStyle pathStyleThursday = new PathStyle(colorThursday, false, styleTypedArray.getDimension(
                    3,
                    context.getResources().getDimension(R.dimen.fendaria_week_line_thickness)));

            // Friday is looked up by its named index while the other days use raw numbers. All of
            // them index the same ResourceIds.WeekSwimLane array, so the numbers must change if its
            // attributes are reordered.
            final int colorFriday = styleTypedArray.getColor(
                    ResourceIds.WeekSwimLane_fridayColor,
                    ContextCompat.getColor(context, R.color.fendaria_week_friday_color));
            PathStyle pathStyleFriday = new PathStyle(colorFriday, false, styleTypedArray.getDimension(
                    3,
                    context.getResources().getDimension(R.dimen.fendaria_week_line_thickness)));

            final int colorSaturday = styleTypedArray.getColor(
                    7,
                    ContextCompat.getColor(context, R.color.fendaria_week_saturday_color));
            PathStyle pathStyleSaturday = new PathStyle(colorSaturday, false, styleTypedArray.getDimension(
                    3,
                    context.getResources().getDimension(R.dimen.fendaria_week_line_thickness)));

            // High threshold line: color from index 1, thickness from index 2, not dashed, and the
            // same FloatRect(0, 0, 0, 0, 15) argument that the low line uses.
            LineStyle highLineStyle = new LineStyle(
                    styleTypedArray.getColor(
                            1,
                            ContextCompat.getColor(context, R.color.fendaria_week_high_threshold_color)),
                    styleTypedArray.getDimension(
                            2,
                            context.getResources().getDimension(R.dimen.fendaria_week_high_threshold_thickness)),
                    false,
                    new FloatRect(0, 0, 0, 0, 15));

            // The low threshold line mirrors the high one, with color at index 4 and thickness at
            // index 5, each with its own low-threshold default resource.
            LineStyle lowLineStyle = new LineStyle(
                    styleTypedArray.getColor(
                            4,
                            ContextCompat.getColor(context, R.color.fendaria_week_low_threshold_color)),
                    styleTypedArray.getDimension(
                            5,
                            context.getResources().getDimension(R.dimen.fendaria_week_low_threshold_thickness)),
                    false,
                    new FloatRect(0, 0, 0, 0, 15));

            int targetRangeColor = styleTypedArray.getColor(
                    9,
                    ContextCompat.getColor(context, R.color.fendaria_week_target_range_color));

            // Nothing is read from the attributes for this margin; it takes the same trailing 15
            // as the FloatRect values above.
            cornerRadius = new Margin(0, 0, 0, 0, 15);
        } finally {
            // Recycling runs even when a read throws, and it must stay last because the array must
            // not be read once it is recycled.
            styleTypedArray.recycle();
        }
    }
}
