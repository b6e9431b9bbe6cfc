/*
 * Closed set of impression outcomes: NoError marks success, while each ImpressionErrorBase
 * subclass carries a fixed numeric code and message. Every concrete type exposes a shared
 * INSTANCE, so callers can compare outcomes by identity or read code and message from the base
 * type.
 */
package com.weldedor.android.xmediator.core.internal;

import org.jetbrains.annotations.NotNull;

public abstract class AdImpressionError {

    public static final class NoError extends AdImpressionError {

        @NotNull
        public static final NoError INSTANCE = new NoError();
    }

    /**
     * Codes are set only by the subclass constructors: 120000 for a banner not shown, 120001 for
     * an obstructed banner, 120002 for an impression the network did not record.
     */
    public abstract static class ImpressionErrorBase extends AdImpressionError {
        public final int code;

        @NotNull
        public final String message;

        public static final class BannerNotShownError extends ImpressionErrorBase {

            @NotNull
            public static final BannerNotShownError INSTANCE = new BannerNotShownError();

            public BannerNotShownError() {
                super(120000, "Banner ad view not shown for the whole impression time.");
            }
        }

        public static final class BannerObstructedError extends ImpressionErrorBase {

            @NotNull
            public static final BannerObstructedError INSTANCE = new BannerObstructedError();

            public BannerObstructedError() {
                super(120001, "Banner ad view was obstructed.");
            }
        }

        public static final class NetworkNotRecordedError extends ImpressionErrorBase {

            @NotNull
            public static final NetworkNotRecordedError INSTANCE = new NetworkNotRecordedError();

            public NetworkNotRecordedError() {
                super(120002, "Network didn't record impression.");
            }
        }

        public ImpressionErrorBase(int i, String str) {
            this.code = i;
            this.message = str;
        }
    }
}
