/* Stands in for AppLovin MAX's MaxNativeAdViewBinder (com.applovin.mediation.nativeAds): the publisher's layout and the ids of the views each asset goes in. */
package com.applovin.mediation.nativeAds;

import android.view.View;

public class MaxNativeAdViewBinder {

    final View mainView;
    final int titleTextViewId;
    final int bodyTextViewId;
    final int advertiserTextViewId;
    final int callToActionButtonId;

    private MaxNativeAdViewBinder(Builder builder) {
        mainView = builder.mMainView;
        titleTextViewId = builder.mTitleTextViewId;
        bodyTextViewId = builder.mBodyTextViewId;
        advertiserTextViewId = builder.mAdvertiserTextViewId;
        callToActionButtonId = builder.mCallToActionButtonId;
    }

    public static class Builder {
        private final View mMainView;
        private int mTitleTextViewId;
        private int mBodyTextViewId;
        private int mAdvertiserTextViewId;
        private int mCallToActionButtonId;

        public Builder(View mainView) {
            mMainView = mainView;
        }

        public Builder setTitleTextViewId(int id) { mTitleTextViewId = id; return this; }
        public Builder setBodyTextViewId(int id) { mBodyTextViewId = id; return this; }
        public Builder setAdvertiserTextViewId(int id) { mAdvertiserTextViewId = id; return this; }
        public Builder setCallToActionButtonId(int id) { mCallToActionButtonId = id; return this; }
        public Builder setIconImageViewId(int id) { return this; }
        public Builder setStarRatingContentViewGroupId(int id) { return this; }
        public Builder setOptionsContentViewGroupId(int id) { return this; }
        public Builder setMediaContentViewGroupId(int id) { return this; }

        public MaxNativeAdViewBinder build() {
            return new MaxNativeAdViewBinder(this);
        }
    }
}
