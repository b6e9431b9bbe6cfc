/* Stands in for AppLovin MAX's AppLovinSdkUtils (com.applovin.sdk): dp to pixels, and the size (in dp) of an ad view. */
package com.applovin.sdk;

import android.content.Context;

public class AppLovinSdkUtils {

    public static int dpToPx(Context context, int dp) {
        return Math.round(dp * context.getResources().getDisplayMetrics().density);
    }

    /** A width and height in dp. */
    public static class Size {
        private final int mWidth;
        private final int mHeight;

        public Size(int width, int height) {
            mWidth = width;
            mHeight = height;
        }

        public int getWidth() {
            return mWidth;
        }

        public int getHeight() {
            return mHeight;
        }
    }
}
