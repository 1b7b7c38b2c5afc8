/*
 * Checks GlucoseUnit's conversions between mg/dL and mmol/L and the builders of the glucose model.
 * It covers equality and hash codes of built display configs, and the messages and exceptions for
 * missing or null properties.
 */
package glucose.model;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertThrows;

import org.junit.Test;

public class GlucoseModelTest {
    @Test
    public void convertsBetweenUnitsRoundingHalfUp() {
        assertEquals(5.5, GlucoseUnit.convertMgdlToMmol(100), 0.0);
        // 5.5 mmol/L converts back to 99, so 100 mg/dL does not survive a round trip through
        // mmol/L.
        assertEquals(99, GlucoseUnit.convertMmolToMgdl(5.5));
        assertEquals(2.2, GlucoseUnit.convertMgdlToMmol(40), 0.0);
        assertEquals(22.2, GlucoseUnit.convertMgdlToMmol(400), 0.0);
    }

    @Test
    public void builderMakesEqualConfigsFromEqualSettings() {
        GlucoseDisplayConfig.GlucoseDisplayConfigBuilder builder = new GlucoseDisplayConfig.GlucoseDisplayConfigBuilder()
                .setHighThreshold(180).setLowThreshold(70).setGraphPlotMax(400).setGraphPlotMin(40)
                .setDisplayGlucoseUnits(GlucoseUnit.MilliMolPerLiter);
        // Building twice from one builder gives equal configs with equal hash codes, and the
        // builder is still usable after build.
        GlucoseDisplayConfig first = builder.build();
        GlucoseDisplayConfig second = builder.build();
        assertEquals(first, second);
        assertEquals(first.hashCode(), second.hashCode());
        assertEquals(GlucoseUnit.MilliMolPerLiter, first.getDisplayGlucoseUnits());
        // A later setter on the same builder gives a config unequal to the first, so the high
        // threshold's enabled flag takes part in equality.
        assertNotEquals(first, builder.setHighThresholdEnabled(false).build());
    }

    @Test
    public void buildersNameEveryMissingPropertyAndRejectNulls() {
        IllegalStateException glucose = assertThrows(IllegalStateException.class,
                () -> EstimatedGlucose.builder().setEgv(120).build());
        // With only egv set, the message names every unset required property in one list, in this
        // order.
        assertEquals("Missing required properties: predictedEgv trend rate", glucose.getMessage());
        IllegalStateException reading = assertThrows(IllegalStateException.class, () -> CgmReading.builder().build());
        assertEquals("Missing required properties: timestamp cgmReadingState", reading.getMessage());
        // A null timestamp fails at the setter with NullPointerException, before build is reached.
        assertThrows(NullPointerException.class, () -> CgmReading.builder().setTimestamp(null));
    }
}
