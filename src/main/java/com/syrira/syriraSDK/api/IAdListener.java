/*
 * Told how a Syrira interstitial request went: loaded, or failed with the reason.
 */
package com.syrira.syriraSDK.api;

public interface IAdListener {
    void onLoaded();

    void onFailed(String reason);
}
