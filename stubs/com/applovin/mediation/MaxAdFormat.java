/*
 * Stands in for AppLovin MAX's MaxAdFormat (com.applovin.mediation): the banner format, its label and
 * its adaptive size, the screen's width by the banner's height (50 dp).
 */
package com.applovin.mediation;

import android.app.Activity;

import com.applovin.sdk.AppLovinSdkUtils;

public class MaxAdFormat {

    public static final MaxAdFormat BANNER = new MaxAdFormat("BANNER", 50);

    private final String mLabel;
    private final int mHeight;

    private MaxAdFormat(String label, int height) {
        mLabel = label;
        mHeight = height;
    }

    public String getLabel() {
        return mLabel;
    }

    public AppLovinSdkUtils.Size getAdaptiveSize(Activity activity) {
        return new AppLovinSdkUtils.Size(activity.getResources().getConfiguration().screenWidthDp, mHeight);
    }

    @Override
    public String toString() {
        return mLabel;
    }
}
