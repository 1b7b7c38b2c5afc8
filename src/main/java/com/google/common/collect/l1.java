/*
 * Merges two Multimaps by putting every entry of the right into the left, which is changed and
 * returned.
 */
package com.google.common.collect;

import java.util.function.BinaryOperator;

/** Merge operator for Guava's {@link Multimap}. */
public final class l1 implements BinaryOperator {

  public static final l1 a = new l1();

  private l1() {}

  @Override
  public final Object apply(Object left, Object right) {
    Multimap multimap = (Multimap) left;
    multimap.putAll((Multimap) right);
    return multimap;
  }
}
