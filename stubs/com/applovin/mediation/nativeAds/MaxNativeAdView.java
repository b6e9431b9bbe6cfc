/* Stands in for AppLovin MAX's MaxNativeAdView (com.applovin.mediation.nativeAds): the view a native ad is rendered in, holding the binder's layout. */
package com.applovin.mediation.nativeAds;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

public class MaxNativeAdView extends FrameLayout {

    private final MaxNativeAdViewBinder mBinder;

    public MaxNativeAdView(MaxNativeAdViewBinder binder, Context context) {
        super(context);
        mBinder = binder;
        View main = binder.mainView;
        if (main != null) {
            if (main.getParent() instanceof ViewGroup) {
                ((ViewGroup) main.getParent()).removeView(main);
            }
            addView(main);
        }
    }

    /** Puts the ad's texts in the views the binder names. */
    void bind(MaxNativeAd ad) {
        setText(mBinder.titleTextViewId, ad.getTitle());
        setText(mBinder.bodyTextViewId, ad.getBody());
        setText(mBinder.advertiserTextViewId, ad.getAdvertiser());
        setText(mBinder.callToActionButtonId, ad.getCallToAction());
    }

    private void setText(int id, String text) {
        View view = id != 0 ? findViewById(id) : null;
        if (view instanceof TextView) {
            ((TextView) view).setText(text);
        }
    }
}
