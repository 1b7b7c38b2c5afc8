/*
 * Checks the scale values GlucoseScaleUtil derives from a display config's thresholds and plot
 * bounds.
 */
package glucose.display;

import static org.junit.Assert.assertEquals;

import glucose.model.GlucoseDisplayConfig;
import org.junit.Test;

public class GlucoseScaleUtilTest {
    private GlucoseDisplayConfig.GlucoseDisplayConfigBuilder config() {
        return new GlucoseDisplayConfig.GlucoseDisplayConfigBuilder()
                .setHighThreshold(180).setLowThreshold(70).setGraphPlotMax(400).setGraphPlotMin(40);
    }

    @Test
    public void enabledThresholdsScaleFromThePlotMinimum() {
        // The plot range is 400 − 40 = 360. High 180 gives (180 − 40) × 1000 / 360, and low 70
        // gives (70 − 40) × 1000 / 360.
        assertEquals(140 * 1000f / 360, GlucoseScaleUtil.getUpperPixelScale(config().build()), 0.01f);
        assertEquals(30 * 1000f / 360, GlucoseScaleUtil.getLowerPixelScale(config().build()), 0.01f);
    }

    @Test
    public void disabledThresholdsUseThePlotBounds() {
        GlucoseDisplayConfig off = config().setHighThresholdEnabled(false).setLowThresholdEnabled(false).build();
        // Disabled thresholds use the raw plot max 400 and min 40 over the same range of 360,
        // without subtracting the minimum.
        assertEquals(400 * 1000f / 360, GlucoseScaleUtil.getUpperPixelScale(off), 0.01f);
        assertEquals(40 * 1000f / 360, GlucoseScaleUtil.getLowerPixelScale(off), 0.01f);
    }

    @Test
    public void equalPlotBoundsCountAsARangeOfOne() {
        assertEquals(1f, GlucoseScaleUtil.calculateRange(120, 120), 0f);
        assertEquals(80f, GlucoseScaleUtil.calculateRange(40, 120), 0f);
        // A max equal to the min of 40 gives a range of 1 rather than 0, so the upper scale is
        // (180 − 40) × 1000 / 1 = 140,000.
        GlucoseDisplayConfig flat = config().setGraphPlotMax(40).build();
        assertEquals(140 * 1000f, GlucoseScaleUtil.getUpperPixelScale(flat), 0.01f);
    }
}
