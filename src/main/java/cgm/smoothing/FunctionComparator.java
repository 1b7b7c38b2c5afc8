/*
 * Adapts a two-argument Kotlin function that returns a Number into a java.util.Comparator, so that
 * GlucoseSmoother can pass TimeComparator to Collections.sort.
 */
package cgm.smoothing;

import kotlin.jvm.functions.Function2;
import kotlin.jvm.internal.Intrinsics;

import java.util.Comparator;

final class FunctionComparator implements Comparator {

  private final Function2 function;

  FunctionComparator(Function2 function) {
    this.function = function;
  }

  @Override
  public final int compare(Object first, Object second) {
    Object result = function.invoke(first, second);
    Intrinsics.checkNotNullExpressionValue(result, "invoke(...)");
    return ((Number) result).intValue();
  }
}
