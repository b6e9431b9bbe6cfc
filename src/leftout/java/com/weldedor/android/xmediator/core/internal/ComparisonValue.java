/*
 * A value tested against rule criteria: either a number or the shared marker for an absent value.
 * matches picks the comparison from the criterion operator's ordinal and applies it to the number.
 * A missing value fails every operator, including inequality.
 */
package com.weldedor.android.xmediator.core.internal;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public abstract class ComparisonValue {
    public final boolean matches(@NotNull AdapterEntry.Rule.Criterion criterion) {
        if (this instanceof NumberValue) {
            double value = ((NumberValue) this).value;
            // Operator ordinals 0..5: <, <=, >, >=, ==, !=
            int ordinal = criterion.operator.ordinal();
            boolean matched;
            // Example: value 2.5 with ordinal 3 and criterion value 2.5 takes the >= branch and
            // matches.
            if (ordinal != 0) {
                if (ordinal != 1) {
                    if (ordinal != 2) {
                        if (ordinal != 3) {
                            if (ordinal != 4) {
                                if (ordinal == 5) {
                                    matched = value != criterion.value;
                                } else {
                                    // Reached only if the operator enum has more than six
                                    // constants.
                                    UnreachableCode.fail();
                                    return false;
                                }
                            } else {
                                matched = value == criterion.value;
                            }
                        } else {
                            matched = value >= criterion.value;
                        }
                    } else {
                        matched = value > criterion.value;
                    }
                } else {
                    matched = value <= criterion.value;
                }
            } else {
                matched = value < criterion.value;
            }

            return matched;
        } else { if (this instanceof MissingValue) {
            // A missing value never matches, so "!= 5" is also false when the value is absent.
            return false;
        } else {
            // Reached only for a subclass other than the two nested ones.
            UnreachableCode.fail();
            return false;
        }
        }
    }

    public static final class NumberValue extends ComparisonValue {
        public final double value;

        public NumberValue(double value) {
            this.value = value;
        }

        @Override
        public boolean equals(@Nullable Object other) {
            if (this != other) {
                if (other instanceof NumberValue) {
                    NumberValue number = (NumberValue) other;
                    // Double.compare makes NaN equal to NaN and tells 0.0 from -0.0. The primitive
                    // operators in matches do the opposite, so equality here and == in matches can
                    // disagree.
                    return Double.compare(this.value, number.value) == 0;
                } else {
                    return false;
                }
            } else {
                return true;
            }
        }

        @Override
        public int hashCode() {
            return Double.hashCode(this.value);
        }

        @Override
        @NotNull
        public String toString() {
            return "Number(value=" + this.value + ")";
        }
    }

    public static final class MissingValue extends ComparisonValue {
        @NotNull public static final ComparisonValue.MissingValue instance = new ComparisonValue.MissingValue();

        /**
         * The constructor is public, so other instances can exist; equals treats them all as
         * equal, which keeps the constant hashCode consistent.
         */
        public MissingValue() {
        }

        @Override
        public boolean equals(@Nullable Object other) {
            if (this == other) {
                return true;
            }
            return other instanceof ComparisonValue.MissingValue;
        }

        @Override
        public int hashCode() {
            return 691588379;
        }

        @Override
        @NotNull
        public String toString() {
            return "Missing";
        }
    }
}
