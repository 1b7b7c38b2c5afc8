package glucose.display;

import glucose.model.GlucoseDisplayConfig;

import kotlin.jvm.internal.Intrinsics;

/**
 * Pixel scale calculations for the glucose graph.
 */
public final class GlucoseScaleUtil {
    /**
     * Returns the upper pixel scale: 1000 pixels divided by the graph plot range, multiplied by the distance between the high threshold and
     * `graphPlotMin` when the high threshold is enabled, or by `graphPlotMax` otherwise.
     *
     * @param glucoseDisplayConfig The glucose display configuration, containing values such as the glucose value thresholds and the graph max/min values.
     * @return The upper pixel scale.
     */
    public static final float getUpperPixelScale(GlucoseDisplayConfig glucoseDisplayConfig) {
        Intrinsics.checkNotNullParameter(glucoseDisplayConfig, "glucoseDisplayConfig");
        // calculateRange never returns 0, so this stays finite even when graphPlotMax equals
        // graphPlotMin. For max 400 and min 40 the range is 360, giving about 2.78 pixels per
        // unit.
        float pixelsPerUnit = 1000.0F / calculateRange(glucoseDisplayConfig.getGraphPlotMax(), glucoseDisplayConfig.getGraphPlotMin());
        // With the high threshold at 180 and the example above, (180 - 40) * 2.78 gives about
        // 388.9.
        return (glucoseDisplayConfig.isHighThresholdEnabled() ? calculateRange(glucoseDisplayConfig.getHighThreshold(), glucoseDisplayConfig.getGraphPlotMin())
                : glucoseDisplayConfig.getGraphPlotMax()) * pixelsPerUnit;
    }

    /**
     * Returns the lower pixel scale: 1000 pixels divided by the graph plot range, multiplied by the distance between the low threshold and
     * `graphPlotMin` when the low threshold is enabled, or by `graphPlotMin` otherwise.
     *
     * @param glucoseDisplayConfig The glucose display configuration, containing values such as the glucose value thresholds and the graph max/min values.
     * @return The lower pixel scale.
     */
    public static final float getLowerPixelScale(GlucoseDisplayConfig glucoseDisplayConfig) {
        Intrinsics.checkNotNullParameter(glucoseDisplayConfig, "glucoseDisplayConfig");
        float pixelsPerUnit = 1000.0F / calculateRange(glucoseDisplayConfig.getGraphPlotMax(), glucoseDisplayConfig.getGraphPlotMin());
        // With the low threshold at 70 and the same plot bounds, (70 - 40) * 2.78 gives about
        // 83.3.
        return (glucoseDisplayConfig.isLowThresholdEnabled() ? calculateRange(glucoseDisplayConfig.getLowThreshold(), glucoseDisplayConfig.getGraphPlotMin())
                : glucoseDisplayConfig.getGraphPlotMin()) * pixelsPerUnit;
    }

    /**
     * Absolute difference of the two values, or 1 when they are equal.
     */
    public static final float calculateRange(int a, int b) {
        int difference = Math.abs(a - b);
        // Returning 1 for equal values keeps both scale methods from dividing by zero. Argument
        // order does not matter.
        return difference == 0 ? 1.0F : difference;
    }
}
