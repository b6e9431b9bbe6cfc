/*
 * Models the span over which stats are gathered as a closed set of cases. Two singletons stand for
 * the current session and the whole lifetime, and a rolling window carries a duration. Session and
 * Lifetime treat every instance of their own class as equal and use fixed hash codes.
 * RollingWindow compares, hashes and prints its long duration through Duration.
 */
package com.weldedor.android.xmediator.core.internal;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;


public abstract class StatsWindow {
    public static final class Session extends StatsWindow {
        @NotNull
        public static final Session INSTANCE = new Session();

        @Override
        public final boolean equals(@Nullable Object obj) {
            if (this == obj) {
                return true;
            }
            // Any Session object equals any other, so a separately constructed instance still
            // matches INSTANCE.
            if (!(obj instanceof Session)) {
                return false;
            }
            return true;
        }

        @Override
        public final int hashCode() {
            // A fixed constant, consistent with equals treating all instances as one value.
            return 444558694;
        }

        @Override
        @NotNull
        public final String toString() {
            return "Session";
        }
    }

    public static final class Lifetime extends StatsWindow {
        @NotNull
        public static final Lifetime INSTANCE = new Lifetime();

        @Override
        public final boolean equals(@Nullable Object obj) {
            if (this == obj) {
                return true;
            }
            if (!(obj instanceof Lifetime)) {
                return false;
            }
            return true;
        }

        @Override
        public final int hashCode() {
            return 451908345;
        }

        @Override
        @NotNull
        public final String toString() {
            return "Lifetime";
        }
    }

    public static final class RollingWindow extends StatsWindow {
        /**
         * A duration stored as a long and read only through Duration.
         */
        public final long duration;

        public RollingWindow(long j) {
            this.duration = j;
        }

        @Override
        public final boolean equals(@Nullable Object obj) {
            // Identity returns true at once. Otherwise the other object must be a RollingWindow
            // whose duration Durations.equals accepts.
            if (this != obj) {
                if (!(obj instanceof RollingWindow)) {
                    return false;
                }
                RollingWindow rollingWindow = (RollingWindow) obj;
                if (!Durations.equals(this.duration, rollingWindow.duration)) {
                    return false;
                }
            }
            return true;
        }

        @Override
        public final int hashCode() {
            return Durations.hashCode(this.duration);
        }

        @Override
        @NotNull
        public final String toString() {
            return "RollingWindow(duration=" + Durations.toString(this.duration) + ')';
        }
    }
}
