package cgm.smoothing;

import f.t.b.p;
import f.t.c.s;

import java.util.Comparator;

final class FunctionComparator implements Comparator {

  private final p function;

  FunctionComparator(p function) {
    this.function = function;
  }

  @Override
  public final int compare(Object first, Object second) {
    Object result = function.invoke(first, second);
    s.a(result, "invoke(...)");
    // The function must return a Number; its int value decides the order.
    return ((Number) result).intValue();
  }
}
