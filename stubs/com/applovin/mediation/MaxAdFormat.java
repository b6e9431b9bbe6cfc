/*
 * Stands in for AppLovin MAX's MaxAdFormat (com.applovin.mediation): the ad formats, each with its
 * label and, for the ad view formats, its size in dp; the adaptive size is the screen's (or the
 * given) width by the format's height.
 */
package com.applovin.mediation;

import android.content.Context;

import com.applovin.sdk.AppLovinSdkUtils;

public class MaxAdFormat {

    public static final MaxAdFormat BANNER = new MaxAdFormat("BANNER", 320, 50);
    public static final MaxAdFormat LEADER = new MaxAdFormat("LEADER", 728, 90);
    public static final MaxAdFormat MREC = new MaxAdFormat("MREC", 300, 250);
    public static final MaxAdFormat INTERSTITIAL = new MaxAdFormat("INTER", 0, 0);
    public static final MaxAdFormat REWARDED = new MaxAdFormat("REWARDED", 0, 0);
    public static final MaxAdFormat APP_OPEN = new MaxAdFormat("APPOPEN", 0, 0);
    public static final MaxAdFormat NATIVE = new MaxAdFormat("NATIVE", 0, 0);

    private final String mLabel;
    private final int mWidth;
    private final int mHeight;

    private MaxAdFormat(String label, int width, int height) {
        mLabel = label;
        mWidth = width;
        mHeight = height;
    }

    public String getLabel() {
        return mLabel;
    }

    public AppLovinSdkUtils.Size getAdaptiveSize(Context context) {
        return getAdaptiveSize(context.getResources().getConfiguration().screenWidthDp, context);
    }

    public AppLovinSdkUtils.Size getAdaptiveSize(int widthDp, Context context) {
        return new AppLovinSdkUtils.Size(widthDp, mHeight);
    }

    @Override
    public String toString() {
        return mLabel;
    }
}
