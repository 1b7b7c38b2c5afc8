/*
 * Holds the glucose display settings: high and low thresholds with inclusive and enabled flags,
 * value bounds, display unit, graph plot bounds and an optional target range. Instances come from
 * the constructor or from GlucoseDisplayConfigBuilder, whose defaults make both thresholds
 * inclusive and enabled and the unit milligrams per deciliter. Only targetRange can change after
 * construction, through setTargetRange. equals, hashCode and toString cover all twelve fields in
 * constructor order. GlucoseScaleUtil reads the plot bounds, the thresholds and the enabled flags
 * to size the graph.
 */
package glucose.model;

import kotlin.jvm.internal.Intrinsics;

public final class GlucoseDisplayConfig {
    private int highThreshold;
    private int lowThreshold;
    private boolean highThresholdInclusive;
    private boolean lowThresholdInclusive;
    private int maxValue;
    private int minValue;
    private boolean highThresholdEnabled;
    private boolean lowThresholdEnabled;
    private GlucoseUnit displayGlucoseUnits;
    /**
     * Upper plot bound. In GlucoseScaleUtil, with graphPlotMax 400 and graphPlotMin 40, pixels per
     * unit are 1000 / 360 ≈ 2.78. An enabled high threshold of 180 then gives an upper scale of
     * (180 − 40) × 2.78 ≈ 388.9.
     */
    private int graphPlotMax;
    /**
     * Lower plot bound. When it equals graphPlotMax, GlucoseScaleUtil.calculateRange returns 1
     * instead of 0, so the scale divides by 1 rather than by zero.
     */
    private int graphPlotMin;
    /**
     * Nullable, and the only field with a setter. Changing it changes equals and hashCode, so a
     * config should not be altered while it serves as a hash key.
     */
    private kotlin.ranges.ClosedRange<Integer> targetRange;

    public final int getHighThreshold() {
        return this.highThreshold;
    }

    public final int getLowThreshold() {
        return this.lowThreshold;
    }

    public final boolean isHighThresholdInclusive() {
        return this.highThresholdInclusive;
    }

    public final boolean isLowThresholdInclusive() {
        return this.lowThresholdInclusive;
    }

    public final int getMaxValue() {
        return this.maxValue;
    }

    public final int getMinValue() {
        return this.minValue;
    }

    public final boolean isHighThresholdEnabled() {
        return this.highThresholdEnabled;
    }

    public final boolean isLowThresholdEnabled() {
        return this.lowThresholdEnabled;
    }

    public final GlucoseUnit getDisplayGlucoseUnits() {
        return this.displayGlucoseUnits;
    }

    public final int getGraphPlotMax() {
        return this.graphPlotMax;
    }

    public final int getGraphPlotMin() {
        return this.graphPlotMin;
    }

    public final kotlin.ranges.ClosedRange<Integer> getTargetRange() {
        return this.targetRange;
    }

    public final void setTargetRange(kotlin.ranges.ClosedRange<Integer> targetRange) {
        this.targetRange = targetRange;
    }

    public GlucoseDisplayConfig(int highThreshold, int lowThreshold, boolean highThresholdInclusive, boolean lowThresholdInclusive, int maxValue, int minValue, boolean highThresholdEnabled, boolean lowThresholdEnabled, GlucoseUnit displayGlucoseUnits, int graphPlotMax, int graphPlotMin, kotlin.ranges.ClosedRange<Integer> targetRange) {
        // Only the unit is checked for null. targetRange may be null, and no relation between
        // thresholds or bounds is checked.
        Intrinsics.checkNotNullParameter(displayGlucoseUnits, "displayGlucoseUnits");
        this.highThreshold = highThreshold;
        this.lowThreshold = lowThreshold;
        this.highThresholdInclusive = highThresholdInclusive;
        this.lowThresholdInclusive = lowThresholdInclusive;
        this.maxValue = maxValue;
        this.minValue = minValue;
        this.highThresholdEnabled = highThresholdEnabled;
        this.lowThresholdEnabled = lowThresholdEnabled;
        this.displayGlucoseUnits = displayGlucoseUnits;
        this.graphPlotMax = graphPlotMax;
        this.graphPlotMin = graphPlotMin;
        this.targetRange = targetRange;
    }

    public static final class GlucoseDisplayConfigBuilder {
        /**
         * Defaults: both thresholds are inclusive and enabled and the unit is milligrams per
         * deciliter; every int starts at 0 unless set.
         */
        private boolean highThresholdInclusive = true;
        private boolean lowThresholdInclusive = true;
        private int maxValue;
        private int minValue;
        private boolean highThresholdEnabled = true;
        private boolean lowThresholdEnabled = true;
        private int graphPlotMax;
        private int graphPlotMin;
        /**
         * The builder has no setter for this field, so build() always passes null; set it
         * afterwards with setTargetRange.
         */
        private kotlin.ranges.ClosedRange<Integer> targetRange;
        private int highThreshold;
        private int lowThreshold;
        private GlucoseUnit displayGlucoseUnits = GlucoseUnit.MilligramsPerDeciliter;

        public final GlucoseDisplayConfigBuilder setHighThreshold(int highThreshold) {
            this.highThreshold = highThreshold;
            return this;
        }

        public final GlucoseDisplayConfigBuilder setLowThreshold(int lowThreshold) {
            this.lowThreshold = lowThreshold;
            return this;
        }

        public final GlucoseDisplayConfigBuilder setHighThresholdInclusive(boolean highThresholdInclusive) {
            this.highThresholdInclusive = highThresholdInclusive;
            return this;
        }

        public final GlucoseDisplayConfigBuilder setLowThresholdInclusive(boolean lowThresholdInclusive) {
            this.lowThresholdInclusive = lowThresholdInclusive;
            return this;
        }

        public final GlucoseDisplayConfigBuilder setMaxValue(int maxValue) {
            this.maxValue = maxValue;
            return this;
        }

        public final GlucoseDisplayConfigBuilder setMinValue(int minValue) {
            this.minValue = minValue;
            return this;
        }

        public final GlucoseDisplayConfigBuilder setHighThresholdEnabled(boolean highThresholdEnabled) {
            this.highThresholdEnabled = highThresholdEnabled;
            return this;
        }

        public final GlucoseDisplayConfigBuilder setLowThresholdEnabled(boolean lowThresholdEnabled) {
            this.lowThresholdEnabled = lowThresholdEnabled;
            return this;
        }

        public final GlucoseDisplayConfigBuilder setDisplayGlucoseUnits(GlucoseUnit displayGlucoseUnits) {
            // Rejects null at once, so build() never hands a null unit to the constructor, whose
            // own check would otherwise throw.
            Intrinsics.checkNotNullParameter(displayGlucoseUnits, "displayGlucoseUnits");
            this.displayGlucoseUnits = displayGlucoseUnits;
            return this;
        }

        public final GlucoseDisplayConfigBuilder setGraphPlotMax(int graphPlotMax) {
            this.graphPlotMax = graphPlotMax;
            return this;
        }

        public final GlucoseDisplayConfigBuilder setGraphPlotMin(int graphPlotMin) {
            this.graphPlotMin = graphPlotMin;
            return this;
        }

        /**
         * Each call makes a new config from the current values. The builder can be reused or
         * changed afterwards without affecting configs it already built.
         */
        public final GlucoseDisplayConfig build() {
            return new GlucoseDisplayConfig(this.highThreshold, this.lowThreshold, this.highThresholdInclusive, this.lowThresholdInclusive, this.maxValue, this.minValue, this.highThresholdEnabled, this.lowThresholdEnabled, this.displayGlucoseUnits, this.graphPlotMax, this.graphPlotMin, this.targetRange);
        }
    }

    @Override
    public final boolean equals(Object other) {
        // The same reference is equal at once; otherwise every field must match.
        if (this != other) {
            if (other instanceof GlucoseDisplayConfig) {
                GlucoseDisplayConfig that = (GlucoseDisplayConfig)other;
                // Intrinsics.areEqual compares the two reference fields null-safely, so two null
                // target ranges match.
                if (this.highThreshold == that.highThreshold && this.lowThreshold == that.lowThreshold && this.highThresholdInclusive == that.highThresholdInclusive && this.lowThresholdInclusive == that.lowThresholdInclusive && this.maxValue == that.maxValue && this.minValue == that.minValue && this.highThresholdEnabled == that.highThresholdEnabled && this.lowThresholdEnabled == that.lowThresholdEnabled && Intrinsics.areEqual(this.displayGlucoseUnits, that.displayGlucoseUnits) && this.graphPlotMax == that.graphPlotMax && this.graphPlotMin == that.graphPlotMin && Intrinsics.areEqual(this.targetRange, that.targetRange)) {
                    return true;
                }
            }

            return false;
        } else {
            return true;
        }
    }

    @Override
    public final int hashCode() {
        // Each step adds one field and multiplies by 31, so the first field is weighted by 31 to
        // the 11th power and the last by 1. Booleans add 1 or 0.
        int result = (Integer.hashCode(this.highThreshold) * 31 + Integer.hashCode(this.lowThreshold)) * 31;
        result = (result + (this.highThresholdInclusive ? 1 : 0)) * 31;
        result = (result + (this.lowThresholdInclusive ? 1 : 0)) * 31;
        result = ((result + Integer.hashCode(this.maxValue)) * 31 + Integer.hashCode(this.minValue)) * 31;
        result = (result + (this.highThresholdEnabled ? 1 : 0)) * 31;
        result = (result + (this.lowThresholdEnabled ? 1 : 0)) * 31;
        GlucoseUnit units = this.displayGlucoseUnits;
        result = (((result + (units != null ? units.hashCode() : 0)) * 31 + Integer.hashCode(this.graphPlotMax)) * 31 + Integer.hashCode(this.graphPlotMin)) * 31;
        kotlin.ranges.ClosedRange<Integer> range = this.targetRange;
        // A null target range adds 0, matching equals, where two nulls are equal.
        return result + (range != null ? range.hashCode() : 0);
    }

    @Override
    public final String toString() {
        // Boolean fields are labelled with an is prefix, matching their getter names rather than
        // the field names.
        return "GlucoseDisplayConfig(highThreshold=" + this.highThreshold + ", lowThreshold=" + this.lowThreshold + ", isHighThresholdInclusive=" + this.highThresholdInclusive + ", isLowThresholdInclusive=" + this.lowThresholdInclusive + ", maxValue=" + this.maxValue + ", minValue=" + this.minValue + ", isHighThresholdEnabled=" + this.highThresholdEnabled + ", isLowThresholdEnabled=" + this.lowThresholdEnabled + ", displayGlucoseUnits=" + this.displayGlucoseUnits + ", graphPlotMax=" + this.graphPlotMax + ", graphPlotMin=" + this.graphPlotMin + ", targetRange=" + this.targetRange + ")";
    }
}
