/*
 * Compares two CgmReading objects by timestamp in milliseconds as a Kotlin Function2 and returns
 * Long.compare's negative, zero or positive result. A null reading or null timestamp fails the
 * Intrinsics checks. Callers share the single INSTANCE.
 */
package cgm.smoothing;

import kotlin.jvm.functions.Function2;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

import glucose.model.CgmReading;

import java.util.Date;

final class TimeComparator extends Lambda implements Function2 {

  TimeComparator() {
    // Passes an arity of two, matching the two arguments invoke takes.
    super(2);
  }

  public static final TimeComparator INSTANCE = new TimeComparator();

  @Override
  public final Object invoke(Object first, Object second) {
    final CgmReading cgmReading = (CgmReading) first;
    final CgmReading t1 = (CgmReading) second;
    Intrinsics.checkNotNullParameter(cgmReading, "cgmReading");
    Intrinsics.checkNotNullParameter(t1, "t1");
    Date timestamp = cgmReading.getTimestamp();
    Intrinsics.checkNotNullExpressionValue(timestamp, "cgmReading.timestamp");
    long time = timestamp.getTime();
    timestamp = t1.getTimestamp();
    Intrinsics.checkNotNullExpressionValue(timestamp, "t1.timestamp");
    return Long.compare(time, timestamp.getTime());
  }
}
