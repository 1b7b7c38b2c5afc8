/*
 * Immutable estimated-glucose value holding current and predicted values, a trend and a rate,
 * created through a builder. Unlike CgmReading, builder() presets nothing, so egv, predictedEgv,
 * trend and rate must all be set or build() throws IllegalStateException. toBuilder starts from a
 * copy of an existing value.
 */
package glucose.model;

import com.google.auto.value.AutoValue;

import javax.annotation.Nonnull;

@AutoValue
public abstract class EstimatedGlucose {
    /**
     * Package-private constructor keeps subclasses inside this package.
     */
    EstimatedGlucose() {
    }

    @Nonnull
    public static EstimatedGlucoseBuilder toBuilder(@Nonnull EstimatedGlucose instance) {
        return instance.createBuilder();
    }

    @Nonnull
    public static EstimatedGlucoseBuilder builder() {
        return new EstimatedGlucoseValue.EstimatedGlucoseValueBuilder();
    }

    public abstract int getEgv();

    public abstract int getPredictedEgv();

    @Nonnull
    public abstract GlucoseTrend getTrend();

    public abstract double getRate();

    protected abstract EstimatedGlucoseBuilder createBuilder();

    @AutoValue.Builder
    public abstract static class EstimatedGlucoseBuilder {
        @Nonnull
        public abstract EstimatedGlucoseBuilder setEgv(int egv);

        @Nonnull
        public abstract EstimatedGlucoseBuilder setPredictedEgv(int predictedEgv);

        @Nonnull
        public abstract EstimatedGlucoseBuilder setTrend(@Nonnull GlucoseTrend trend);

        @Nonnull
        public abstract EstimatedGlucoseBuilder setRate(double rate);

        @Nonnull
        public abstract EstimatedGlucose build();
    }
}
