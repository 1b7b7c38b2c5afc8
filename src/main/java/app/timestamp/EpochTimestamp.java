/*
 * Immutable value holding seconds since the Unix epoch. It is compared and hashed by that count
 * alone and printed as a local date-time followed by the raw seconds.
 */
package app.timestamp;

import org.joda.time.LocalDateTime;

public class EpochTimestamp {
  private final long epochSeconds;

  public EpochTimestamp(long epochSeconds) {
    this.epochSeconds = epochSeconds;
  }

  public long getEpochSeconds() {
    return epochSeconds;
  }

  @Override
  public boolean equals(Object obj) {
    if (this == obj) {
      return true;
    }
    if (obj == null || EpochTimestamp.class != obj.getClass()) {
      return false;
    }

    EpochTimestamp that = (EpochTimestamp) obj;

    return epochSeconds == that.epochSeconds;

  }

  @Override
  public int hashCode() {
    // Folds the 64-bit count into 32 bits the same way Long.hashCode does, so values equal under
    // equals hash alike.
    return (int) (epochSeconds ^ (epochSeconds >>> 32));
  }

  @Override
  public String toString() {
    // The count 0xFFFFFFFF prints as Unknown instead of a date.
    if (epochSeconds == 0xFFFFFFFFL) {
      return "Unknown";
    }
    // Joda's constructor takes milliseconds in the default time zone. For example, 60 prints the
    // local time one minute after the epoch followed by (60).
    LocalDateTime dateTime = new LocalDateTime(epochSeconds * 1000);
    return dateTime.toString() + "(" + Long.toString(epochSeconds) + ")";
  }
}
