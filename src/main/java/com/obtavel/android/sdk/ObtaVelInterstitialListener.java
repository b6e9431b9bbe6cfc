package com.obtavel.android.sdk;

/**
 * Hears an interstitial ad's life: loaded or failed, shown and dismissed.
 */
public interface ObtaVelInterstitialListener {

    void onInterstitialLoaded(ObtaVelInterstitial interstitial);

    void onInterstitialFailed(ObtaVelInterstitial interstitial);

    /** The ad is about to be shown. */
    void onInterstitialShow(ObtaVelInterstitial interstitial);

    /** The ad is on screen. */
    void onInterstitialShown(ObtaVelInterstitial interstitial);

    /** The ad is closing. */
    void onInterstitialDismiss(ObtaVelInterstitial interstitial);

    /** The ad's screen is gone. */
    void onInterstitialDismissed(ObtaVelInterstitial interstitial);
}
