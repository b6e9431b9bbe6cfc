/*
 * Closed set of two value kinds: a whole-number Points and a float Percentage. Each is an
 * immutable holder with value-based equals and hashCode and a readable toString, so instances of
 * the same kind and value are interchangeable as map keys.
 */
package com.weldedor.android.xmediator.core.internal;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public abstract class ValueUnit {
    public static final class Points extends ValueUnit {
        public final long value;

        @Override
        public final boolean equals(@Nullable Object other) {
            if (this == other) {
                return true;
            }
            if (!(other instanceof Points)) {
                return false;
            }
            // A Points(5) never equals a Percentage(5f), because each equals first checks its own
            // subclass.
            return this.value == ((Points) other).value;
        }

        @Override
        @NotNull
        public final String toString() {
            return "Points(value=" + this.value + ')';
        }

        @Override
        public final int hashCode() {
            return Long.hashCode(this.value);
        }

        public Points(long value) {
            this.value = value;
        }
    }

    public static final class Percentage extends ValueUnit {
        public final float value;

        @Override
        public final boolean equals(@Nullable Object other) {
            if (this == other) {
                return true;
            }
            if (!(other instanceof Percentage)) {
                return false;
            }
            // Float.compare is used instead of ==, so NaN equals NaN and 0.0f differs from -0.0f.
            // This keeps equals consistent with Float.hashCode.
            return Float.compare(this.value, ((Percentage) other).value) == 0;
        }

        @Override
        public final int hashCode() {
            return Float.hashCode(this.value);
        }

        @Override
        @NotNull
        public final String toString() {
            return "Percentage(value=" + this.value + ')';
        }

        public Percentage(float value) {
            this.value = value;
        }
    }
}
