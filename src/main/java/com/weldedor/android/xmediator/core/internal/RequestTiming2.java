/*
 * Timing scope values. Lifetime and Session are shared singletons, and RollingWindow carries a
 * duration. The singletons compare by type alone; RollingWindow compares by its duration. Each
 * case's toString names that case.
 */
package com.weldedor.android.xmediator.core.internal;


import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public abstract class RequestTiming2 {

    public static final class Lifetime extends RequestTiming2 {
        @NotNull
        public static final Lifetime INSTANCE = new Lifetime();

        @Override
        public boolean equals(@Nullable Object obj) {
            if (this == obj) {
                return true;
            }
            if (!(obj instanceof Lifetime)) {
                return false;
            }
            // Any Lifetime equals any other Lifetime, so even a second instance would compare
            // equal to INSTANCE.
            return true;
        }

        @Override
        public int hashCode() {
            // A fixed constant keeps hashCode consistent with equality that depends on type alone.
            return 451908345;
        }

        @Override
        @NotNull
        public String toString() {
            return "Lifetime";
        }
    }

    public static final class Session extends RequestTiming2 {
        @NotNull
        public static final Session INSTANCE = new Session();

        @Override
        public boolean equals(@Nullable Object obj) {
            if (this == obj) {
                return true;
            }
            if (!(obj instanceof Session)) {
                return false;
            }
            // Like Lifetime, equality here depends only on the object being a Session.
            return true;
        }

        @Override
        public int hashCode() {
            // A fixed constant, paired with the type-only equality.
            return 444558694;
        }

        @Override
        @NotNull
        public String toString() {
            return "Session";
        }
    }

    public static final class RollingWindow extends RequestTiming2 {
        /**
         * The long is passed only to Durations helpers for text, equality and hash.
         */
        public final long duration;

        @Override
        @NotNull
        public String toString() {
            // Text comes from Durations.toString, for example RollingWindow(duration=...) with the
            // formatted duration inside.
            return "RollingWindow(duration=" + Durations.toString(this.duration) + ")";
        }

        public RollingWindow(long j) {
            this.duration = j;
        }

        @Override
        public boolean equals(@Nullable Object obj) {
            if (this == obj) {
                return true;
            }
            if (!(obj instanceof RollingWindow)) {
                return false;
            }
            // Two windows are equal exactly when Durations.equals accepts their stored values.
            if (!Durations.equals(this.duration, ((RollingWindow) obj).duration)) {
                return false;
            }
            return true;
        }

        @Override
        public int hashCode() {
            // Uses the Durations helper that matches equals, so equal windows hash alike.
            return Durations.hashCode(this.duration);
        }
    }
}
