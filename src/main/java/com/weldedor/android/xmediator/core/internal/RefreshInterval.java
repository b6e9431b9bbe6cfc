/*
 * A closed set of refresh settings. Unlimited and Disabled have no fields, so each exposes a
 * single INSTANCE. Milliseconds carries a refresh value and a delay value and compares by value.
 */
package com.weldedor.android.xmediator.core.internal;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public abstract class RefreshInterval {

    public static final class Unlimited extends RefreshInterval {
        @NotNull
        public static final Unlimited INSTANCE = new Unlimited();
    }

    public static final class Disabled extends RefreshInterval {
        @NotNull
        public static final Disabled INSTANCE = new Disabled();
    }

    public static final class Milliseconds extends RefreshInterval {
        /**
         * The code stores whatever longs it is given, including zero or negative values.
         */
        public final long refresh;
        public final long delay;

        public Milliseconds(long refresh, long delay) {
            this.refresh = refresh;
            this.delay = delay;
        }

        /**
         * Two Milliseconds are equal only when both refresh and delay match, so
         * Milliseconds(30000, 0) differs from Milliseconds(30000, 1).
         */
        @Override
        public final boolean equals(@Nullable Object obj) {
            if (this == obj) {
                return true;
            }
            if (!(obj instanceof Milliseconds)) {
                return false;
            }
            Milliseconds that = (Milliseconds) obj;
            if (this.refresh != that.refresh) {
                return false;
            }
            return this.delay == that.delay;
        }

        @Override
        public final int hashCode() {
            // Combines the two hashes with the usual multiplier of 31, so equal objects hash
            // equally; the int arithmetic may overflow and wrap, which still gives a valid hash.
            int refreshHash = (Long.hashCode(this.refresh) * 31);
            int delayHash = Long.hashCode(this.delay);
            return refreshHash + delayHash;
        }

        @Override
        @NotNull
        public final String toString() {
            StringBuilder sb = new StringBuilder("Milliseconds(refresh=");
            sb.append(this.refresh);
            sb.append(", delay=");
            sb.append(this.delay);
            sb.append(')');
            return sb.toString();
        }
    }
}
