/*
 * Concrete, immutable EstimatedGlucose and its builder. The builder keeps each property in a boxed
 * slot that stays null until set, and it rejects a null trend immediately. build() throws if any
 * of the four properties is still unset, and only otherwise calls the constructor. equals and
 * hashCode compare the rate by its raw double bits, and createBuilder copies every field back into
 * a builder for toBuilder.
 */
package glucose.model;

import app.view.helpers.ViewHelpers;

import javax.annotation.Nonnull;

final class EstimatedGlucoseValue extends EstimatedGlucose {
    private final int egv;
    private final int predictedEgv;
    /**
     * Never null once built: setTrend rejects null and build requires a trend.
     */
    private final GlucoseTrend trend;
    private final double rate;

    @Override
    public final double getRate() {
        return this.rate;
    }

    @Override
    public final int getEgv() {
        return this.egv;
    }

    @Override
    public final int getPredictedEgv() {
        return this.predictedEgv;
    }

    @Override
    @Nonnull
    public final GlucoseTrend getTrend() {
        return this.trend;
    }

    @Override
    protected final EstimatedGlucoseBuilder createBuilder() {
        return new EstimatedGlucoseValueBuilder(this);
    }

    @Override
    public final boolean equals(Object other) {
        if (other == this) {
            return true;
        } else if (other instanceof EstimatedGlucose) {
            EstimatedGlucose that = (EstimatedGlucose)other;
            // Rate is compared as raw bits, so unlike ==, NaN equals NaN while 0.0 and -0.0
            // differ.
            return this.egv == ((EstimatedGlucoseValue)that).egv && this.predictedEgv == ((EstimatedGlucoseValue)that).predictedEgv && this.trend.equals(((EstimatedGlucoseValue)that).trend) && Double.doubleToLongBits(this.rate) == Double.doubleToLongBits(((EstimatedGlucoseValue)that).rate);
        } else {
            return false;
        }
    }

    @Override
    public final int hashCode() {
        // The rate's 64 bits are folded to 32 by XORing the halves. For 0.0 the bits are 0, so it
        // adds 0. For -0.0 the bits 0x8000000000000000 fold to 0x80000000, so the two hash
        // differently, as equals requires.
        return (((this.egv ^ 1000003) * 1000003 ^ this.predictedEgv) * 1000003 ^ this.trend.hashCode()) * 1000003 ^ (int)(Double.doubleToLongBits(this.rate) >>> 32 ^ Double.doubleToLongBits(this.rate));
    }

    @Override
    public final String toString() {
        return "Glucose{egv=" + this.egv + ", predictedEgv=" + this.predictedEgv + ", trend=" + this.trend + ", rate=" + this.rate + "}";
    }

    EstimatedGlucoseValue(int egv, int predictedEgv, GlucoseTrend trend, double rate) {
        super();
        this.egv = egv;
        this.predictedEgv = predictedEgv;
        this.trend = trend;
        this.rate = rate;
    }

    static final class EstimatedGlucoseValueBuilder extends EstimatedGlucoseBuilder {
        /**
         * Boxed so that null marks a property never set; a primitive 0 could not be told apart
         * from a real 0.
         */
        private Integer egv;
        private Integer predictedEgv;
        private GlucoseTrend trend;
        private Double rate;

        @Override
        public final EstimatedGlucoseBuilder setTrend(GlucoseTrend trend) {
            if (trend == null) {
                throw new NullPointerException("Null trend");
            }
            this.trend = trend;
            return this;
        }

        @Override
        public final EstimatedGlucoseBuilder setRate(double rate) {
            this.rate = rate;
            return this;
        }

        @Override
        public final EstimatedGlucoseBuilder setEgv(int egv) {
            this.egv = egv;
            return this;
        }

        @Override
        public final EstimatedGlucoseBuilder setPredictedEgv(int predictedEgv) {
            this.predictedEgv = predictedEgv;
            return this;
        }

        @Override
        public final EstimatedGlucose build() {
            // Collects every missing name before throwing, so a builder with nothing set reports
            // all four properties at once.
            String missing = "";
            if (this.egv == null) {
                missing = ViewHelpers.concatPair(missing, " egv");
            }

            if (this.predictedEgv == null) {
                missing = ViewHelpers.concatPair(missing, " predictedEgv");
            }

            if (this.trend == null) {
                missing = ViewHelpers.concatPair(missing, " trend");
            }

            if (this.rate == null) {
                missing = ViewHelpers.concatPair(missing, " rate");
            }

            if (!missing.isEmpty()) {
                String message = "Missing required properties:" + missing;
                throw new IllegalStateException(message);
            } else {
                // Unboxing is safe here, because every null was caught above.
                return new EstimatedGlucoseValue(this.egv, this.predictedEgv, this.trend, this.rate);
            }
        }

        EstimatedGlucoseValueBuilder() {
        }

        /**
         * Copies all four properties, so build() on an unchanged copy gives a value equal to the
         * source.
         */
        EstimatedGlucoseValueBuilder(EstimatedGlucose instance) {
            super();
            this.egv = instance.getEgv();
            this.predictedEgv = instance.getPredictedEgv();
            this.trend = instance.getTrend();
            this.rate = instance.getRate();
        }
    }
}
