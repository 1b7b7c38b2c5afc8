/*
 * Immutable reading value, created through a builder. builder() hands out the package's
 * CgmReadingValueBuilder with id preset to -1, and toBuilder copies an existing reading into a new
 * builder for edits. Timestamp and sensor state are required, while glucose may be null.
 */
package glucose.model;

import com.google.auto.value.AutoValue;

import java.util.Date;

import javax.annotation.Nonnull;
import javax.annotation.Nullable;

@AutoValue
public abstract class CgmReading {
    /**
     * Package-private, so only types in this package can subclass it.
     */
    CgmReading() {
    }

    @Nonnull
    public static CgmReadingBuilder toBuilder(@Nonnull CgmReading instance) {
        return instance.createBuilder();
    }

    @Nonnull
    public static CgmReadingBuilder builder() {
        CgmReadingValue.CgmReadingValueBuilder builder = new CgmReadingValue.CgmReadingValueBuilder();
        // The public builder type has no id setter, so this preset is how id gets a value. Without
        // it, buildInternal would reject the build for a missing id.
        builder.setId(-1L);
        return builder;
    }

    public abstract long getId();

    @Nonnull
    public abstract Date getTimestamp();

    @Nonnull
    public abstract SensorEvent getCgmReadingState();

    @Nullable
    public abstract EstimatedGlucose getGlucose();

    protected abstract CgmReadingBuilder createBuilder();

    @AutoValue.Builder
    public abstract static class CgmReadingBuilder {
        public abstract CgmReadingBuilder setTimestamp(@Nonnull Date timestamp);

        public abstract CgmReadingBuilder setCgmReadingState(@Nonnull SensorEvent cgmReadingState);

        public abstract CgmReadingBuilder setGlucose(@Nullable EstimatedGlucose glucose);

        @Nonnull
        public CgmReading build() {
            // buildInternal throws IllegalStateException, naming each required property that was
            // never set.
            return this.buildInternal();
        }

        abstract CgmReading buildInternal();
    }
}
