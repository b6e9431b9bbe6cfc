/*
 * Stands in for AppLovin MAX's MaxNativeAd (com.applovin.mediation.nativeAds): a native ad's assets.
 * The stand-in's ad has a title, advertiser, body and call to action, and no images, options,
 * media or star rating.
 */
package com.applovin.mediation.nativeAds;

import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.view.View;

public class MaxNativeAd {

    /** An image asset: its drawable and where it came from. */
    public static class MaxNativeAdImage {
        public Drawable getDrawable() { return null; }
        public Uri getUri() { return null; }
    }

    private final String mTitle;
    private final String mAdvertiser;
    private final String mBody;
    private final String mCallToAction;

    public MaxNativeAd(String title, String advertiser, String body, String callToAction) {
        mTitle = title;
        mAdvertiser = advertiser;
        mBody = body;
        mCallToAction = callToAction;
    }

    public String getTitle() { return mTitle; }
    public String getAdvertiser() { return mAdvertiser; }
    public String getBody() { return mBody; }
    public String getCallToAction() { return mCallToAction; }
    public MaxNativeAdImage getIcon() { return null; }
    public View getOptionsView() { return null; }
    public View getMediaView() { return null; }
    public MaxNativeAdImage getMainImage() { return null; }
    public float getMediaContentAspectRatio() { return 0f; }
    public Double getStarRating() { return null; }
}
