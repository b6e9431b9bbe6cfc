/*
 * Stands in for AppLovin MAX's MaxAd (com.applovin.mediation): a loaded ad's format, ad unit,
 * network, revenue (USD), creative and placement details, its waterfall and, for a native ad, its
 * assets.
 */
package com.applovin.mediation;

import com.applovin.mediation.nativeAds.MaxNativeAd;
import com.applovin.sdk.AppLovinSdkUtils;

public interface MaxAd {

    MaxAdFormat getFormat();

    String getAdUnitId();

    String getNetworkName();

    double getRevenue();

    String getRevenuePrecision();

    String getCreativeId();

    String getAdReviewCreativeId();

    AppLovinSdkUtils.Size getSize();

    String getPlacement();

    String getNetworkPlacement();

    MaxAdWaterfallInfo getWaterfall();

    MaxNativeAd getNativeAd();
}
