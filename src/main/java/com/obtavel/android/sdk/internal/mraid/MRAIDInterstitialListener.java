package com.obtavel.android.sdk.internal.mraid;

import java.util.Map;

/**
 * Hears an MRAID interstitial controller: its creative loaded or failed, shown, dismissed, and the
 * creative's own bridge commands.
 */
public interface MRAIDInterstitialListener {

    void onLoaded(MRAIDInterstitialViewController interstitialController);

    void onFailed(MRAIDInterstitialViewController interstitialController);

    void onShow(MRAIDInterstitialViewController interstitialController);

    void onShown(MRAIDInterstitialViewController interstitialController);

    void onDismiss(MRAIDInterstitialViewController interstitialController);

    void onDismissed(MRAIDInterstitialViewController interstitialController);

    /** A mraid:// command that MRAIDView does not handle itself, with its query parameters. */
    void onBridge(MRAIDInterstitialViewController interstitialController, String command, Map<String, String> parameters);
}
