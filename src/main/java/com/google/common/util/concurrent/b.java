/*
 * Fixes the right operand of a long binary operator: with addition and operand 5, applyAsLong(3)
 * returns 8.
 */
package com.google.common.util.concurrent;

import java.util.function.LongBinaryOperator;
import java.util.function.LongUnaryOperator;

public final class b implements LongUnaryOperator {
  private final LongBinaryOperator a;
  private final long b;

  public b(LongBinaryOperator operator, long operand) {
    this.a = operator;
    this.b = operand;
  }

  @Override
  public final long applyAsLong(long left) {
    return a.applyAsLong(left, b);
  }
}
