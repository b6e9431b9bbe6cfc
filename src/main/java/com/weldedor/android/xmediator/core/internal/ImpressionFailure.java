/*
 * Closed set of impression failure outcomes: coded errors with a fixed message, or Unknown with
 * neither. Each concrete case is a stateless singleton reached through INSTANCE, so callers can
 * match on identity or type.
 */
package com.weldedor.android.xmediator.core.internal;

import org.jetbrains.annotations.NotNull;

public abstract class ImpressionFailure {

    public abstract static class ImpressionError extends ImpressionFailure {

        public final int code;
        @NotNull
        public final String message;

        public static final class BannerNotShown extends ImpressionError {

            @NotNull
            public static final BannerNotShown INSTANCE = new BannerNotShown();

            public BannerNotShown() {
                super(120000, "Banner ad view not shown for the whole impression time.");
            }
        }

        public static final class BannerObstructed extends ImpressionError {

            @NotNull
            public static final BannerObstructed INSTANCE = new BannerObstructed();

            public BannerObstructed() {
                super(120001, "Banner ad view was obstructed.");
            }
        }

        public static final class NetworkNotRecorded extends ImpressionError {

            @NotNull
            public static final NetworkNotRecorded INSTANCE = new NetworkNotRecorded();

            public NetworkNotRecorded() {
                super(120002, "Network didn't record impression.");
            }
        }

        /**
         * Each subclass passes its own code, from 120000 to 120002, and a human-readable message
         * here.
         */
        public ImpressionError(int code, String message) {
            this.code = code;
            this.message = message;
        }
    }

    /**
     * Has no code or message, so callers must check the type before reading either.
     */
    public static final class Unknown extends ImpressionFailure {

        @NotNull
        public static final Unknown INSTANCE = new Unknown();
    }
}
