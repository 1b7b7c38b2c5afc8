/*
 * Orders CgmReading objects by timestamp with Kotlin's compareValues, which places null timestamps
 * first.
 */
package cgm.smoothing;

import glucose.model.CgmReading;

import java.util.Comparator;

public final class ReadingComparator<T> implements Comparator<T> {

  @Override
  public final int compare(T first, T second) {
    return kotlin.comparisons.ComparisonsKt.compareValues(((CgmReading) first).getTimestamp(), ((CgmReading) second).getTimestamp());
  }
}
