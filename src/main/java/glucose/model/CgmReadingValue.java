/*
 * Concrete, immutable CgmReading plus its builder. The builder collects fields in nullable slots
 * and rejects null for the two required references at set time. At build time it throws if id,
 * timestamp or state were never set, and only then calls the constructor. equals, hashCode and
 * toString cover all four fields, with glucose handled as possibly null. createBuilder copies a
 * value back into a builder, so toBuilder edits start from every current field.
 */
package glucose.model;

import app.view.helpers.ViewHelpers;

import java.util.Date;

import javax.annotation.Nonnull;
import javax.annotation.Nullable;

final class CgmReadingValue extends CgmReading {
    private final long id;
    private final Date timestamp;
    private final SensorEvent cgmReadingState;
    /**
     * The only nullable field: a reading without an estimated glucose keeps null here.
     */
    private final EstimatedGlucose glucose;

    @Override
    @Nullable
    public final EstimatedGlucose getGlucose() {
        return this.glucose;
    }

    @Override
    public final long getId() {
        return this.id;
    }

    @Override
    @Nonnull
    public final Date getTimestamp() {
        return this.timestamp;
    }

    @Override
    @Nonnull
    public final SensorEvent getCgmReadingState() {
        return this.cgmReadingState;
    }

    @Override
    protected final CgmReadingBuilder createBuilder() {
        return new CgmReadingValueBuilder(this);
    }

    @Override
    public final boolean equals(Object other) {
        if (other == this) {
            return true;
        }
        if (other instanceof CgmReading) {
            CgmReading reading = (CgmReading)other;
            if (this.id == reading.getId()) {
                CgmReadingValue that = (CgmReadingValue)reading;
                if (this.timestamp.equals(that.timestamp) && this.cgmReadingState.equals(that.cgmReadingState)) {
                    // Null-safe match: two readings that both lack glucose count as equal on this
                    // field.
                    if (this.glucose == null ? that.glucose == null : this.glucose.equals(that.glucose)) {
                        return true;
                    }
                }
            }
        }
        return false;
    }

    @Override
    public final int hashCode() {
        // The long id is folded to an int by XORing its high and low halves, then each field is
        // mixed in with multiplier 1000003. For the default id -1, 0xFFFFFFFFFFFFFFFF ^
        // 0x00000000FFFFFFFF casts to 0, so the id adds nothing before the seed XOR.
        int result = ((((int)(this.id ^ this.id >>> 32) ^ 1000003) * 1000003 ^ this.timestamp.hashCode()) * 1000003 ^ this.cgmReadingState.hashCode()) * 1000003;
        // Null glucose contributes 0, matching equals, which treats two nulls as equal.
        return result ^ (this.glucose == null ? 0 : this.glucose.hashCode());
    }

    @Override
    public final String toString() {
        return "CgmReading{id=" + this.id + ", timestamp=" + this.timestamp + ", cgmReadingState=" + this.cgmReadingState + ", glucose=" + this.glucose + "}";
    }

    /**
     * Performs no null checks; buildInternal guarantees a non-null timestamp and state before
     * calling it.
     */
    CgmReadingValue(long id, Date timestamp, SensorEvent cgmReadingState, EstimatedGlucose glucose) {
        super();
        this.id = id;
        this.timestamp = timestamp;
        this.cgmReadingState = cgmReadingState;
        this.glucose = glucose;
    }

    static final class CgmReadingValueBuilder extends CgmReadingBuilder {
        /**
         * Boxed Long so that null can mean the id was never set, which a primitive long could not
         * express.
         */
        private Long id;
        private Date timestamp;
        private SensorEvent cgmReadingState;
        private EstimatedGlucose glucose;

        @Override
        public final CgmReadingBuilder setGlucose(@Nullable EstimatedGlucose glucose) {
            this.glucose = glucose;
            return this;
        }

        public final CgmReadingBuilder setId(long id) {
            this.id = id;
            return this;
        }

        @Override
        public final CgmReadingBuilder setTimestamp(Date timestamp) {
            // Because null is rejected here, build only finds a null timestamp when this setter
            // was never called.
            if (timestamp == null) {
                throw new NullPointerException("Null timestamp");
            }
            this.timestamp = timestamp;
            return this;
        }

        @Override
        public final CgmReadingBuilder setCgmReadingState(SensorEvent cgmReadingState) {
            if (cgmReadingState == null) {
                throw new NullPointerException("Null cgmReadingState");
            }
            this.cgmReadingState = cgmReadingState;
            return this;
        }

        @Override
        final CgmReading buildInternal() {
            // Gathers every missing name before throwing, so one exception reports all unset
            // properties rather than only the first.
            String missing = "";
            if (this.id == null) {
                missing = ViewHelpers.concatPair(missing, " id");
            }

            if (this.timestamp == null) {
                missing = ViewHelpers.concatPair(missing, " timestamp");
            }

            if (this.cgmReadingState == null) {
                missing = ViewHelpers.concatPair(missing, " cgmReadingState");
            }

            if (!missing.isEmpty()) {
                String message = "Missing required properties:" + missing;
                throw new IllegalStateException(message);
            } else {
                // Unboxing this.id cannot fail here, because the null case was caught above.
                return new CgmReadingValue(this.id, this.timestamp, this.cgmReadingState, this.glucose);
            }
        }

        /**
         * Starts with every field null; CgmReading.builder() sets id right after construction.
         */
        CgmReadingValueBuilder() {
        }

        /**
         * Copies all four fields, so calling build() without changes yields a reading equal to the
         * source.
         */
        CgmReadingValueBuilder(CgmReading instance) {
            super();
            this.id = instance.getId();
            this.timestamp = instance.getTimestamp();
            this.cgmReadingState = instance.getCgmReadingState();
            this.glucose = instance.getGlucose();
        }
    }
}
