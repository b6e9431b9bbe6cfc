/*
 * A numeric threshold, or its absence, tested against a NumberPredicate by matches. Number
 * compares its value with the predicate target using the operator picked by ordinal. Missing
 * matches no predicate. Number has value equality, and Missing has one shared INSTANCE whose
 * equals accepts any Missing.
 */
package com.weldedor.android.xmediator.core.internal;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;
import kotlin.NoWhenBranchMatchedException;

/**
 * Represents the threshold value to compare with a number.
 */
public abstract class Threshold {

  /**
   * Threshold represented by a numeric value
   */
  public static final class Number extends Threshold {
    public final double value;

    public Number(double value) {
      this.value = value;
    }

    @Override
    public final boolean equals(@Nullable Object o) {
      if (this == o) {
        return true;
      }
      if (!(o instanceof Threshold.Number)) {
        return false;
      }
      Threshold.Number other = (Threshold.Number) o;
      // Double.compare counts NaN as equal to NaN and 0.0 as different from -0.0, unlike ==, which
      // keeps equals consistent with Double.hashCode.
      return Double.compare(value, other.value) == 0;
    }

    @Override
    public final int hashCode() {
      return Double.hashCode(value);
    }

    @Override
    @NotNull
    public final String toString() {
      return "Number(value=" + value + ")";
    }
  }

  /**
   * A [Missing] threshold never matches.
   */
  public static final class Missing extends Threshold {
    @NotNull
    public static final Threshold.Missing INSTANCE = new Threshold.Missing();

    @Override
    public final boolean equals(@Nullable Object o) {
      if (this == o) {
        return true;
      }
      if (!(o instanceof Threshold.Missing)) {
        return false;
      }
      // Any Missing equals any other, in line with the constant hashCode, even for instances other
      // than INSTANCE.
      return true;
    }

    @Override
    public final int hashCode() {
      return 691588379;
    }

    @Override
    @NotNull
    public final String toString() {
      return "Missing";
    }
  }

  public final boolean matches(@NotNull Condition.Predicate.NumberPredicate predicate) {
    if (this instanceof Threshold.Number) {
      var number = (Threshold.Number) this;
      // The threshold is the left operand: value 5 with the operator at ordinal 2 and target 3
      // gives 5 > 3, which is true.
      var threshold = number.value;
      // Operators by declaration order: <, <=, >, >=, ==, !=
      switch (predicate.operator.ordinal()) {
        case 0: return (threshold < predicate.target);
        case 1: return (threshold <= predicate.target);
        case 2: return (threshold > predicate.target);
        case 3: return (threshold >= predicate.target);
        // This is exact double equality, so a value of 0.1 + 0.2 does not equal a target of 0.3;
        // with a NaN value every case is false except !=.
        case 4: return (threshold == predicate.target);
        case 5: return (threshold != predicate.target);
        default:
          throw new NoWhenBranchMatchedException();
      }
    } else {
      if (this instanceof Threshold.Missing) {
        // Conditions comparing with numbers with missing thresholds are considered as false.
        return false;
      } else {
        throw new NoWhenBranchMatchedException();
      }
    }
  }
}
