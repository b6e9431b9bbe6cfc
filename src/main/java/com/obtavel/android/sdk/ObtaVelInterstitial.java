package com.obtavel.android.sdk;

import java.util.Map;

/**
 * Public face of an interstitial ad; {@code internal.Interstitial.getInterstitial} gives the instance for an ad unit.
 */
public abstract class ObtaVelInterstitial {

    public abstract void setListener(ObtaVelInterstitialListener listener);

    public abstract boolean isAdReady();

    public abstract void loadAd();

    public abstract void loadAd(Map<String, String> parameters);

    public abstract void showAd();
}
