/*
 * Turns a long binary operator into a unary one with a fixed right operand: with multiplication
 * and operand 4, applyAsLong(3) gives 12.
 */
package com.google.common.util.concurrent;

import java.util.function.LongBinaryOperator;
import java.util.function.LongUnaryOperator;

public final class g_2 implements LongUnaryOperator {
  private final LongBinaryOperator a;
  private final long b;

  public g_2(LongBinaryOperator operator, long operand) {
    this.a = operator;
    this.b = operand;
  }

  @Override
  public final long applyAsLong(long left) {
    return a.applyAsLong(left, b);
  }
}
