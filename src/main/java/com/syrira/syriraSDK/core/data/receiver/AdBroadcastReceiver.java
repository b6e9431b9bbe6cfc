/*
 * Hears the interstitial screen's broadcasts (opened, button clicked, closed) and sends the ad
 * events for them.
 */
package com.syrira.syriraSDK.core.data.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.syrira.syriraSDK.api.IAdListener;
import com.syrira.syriraSDK.core.network.client.NetworkManager;
import com.syrira.syriraSDK.interstitial.InterstitialManager;
import com.syrira.syriraSDK.utils.log.Logger;

public class AdBroadcastReceiver extends BroadcastReceiver {
    public static final String EXTRA_AD_ID = "ad_id";
    public static final String EXTRA_ACTION = "action";

    private final NetworkManager networkManager;
    private final InterstitialManager interstitial;
    private final String packageName;
    private final boolean trackBreadCrumbs;
    public IAdListener adListener;

    public AdBroadcastReceiver(NetworkManager networkManager, InterstitialManager interstitial, String packageName,
                               boolean trackBreadCrumbs) {
        this.networkManager = networkManager;
        this.interstitial = interstitial;
        this.packageName = packageName;
        this.trackBreadCrumbs = trackBreadCrumbs;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        String action = intent.getAction();
        String adId = intent.getStringExtra(EXTRA_AD_ID);
        if (action == null || adId == null || !packageName.equals(intent.getPackage())) {
            return;
        }
        if (trackBreadCrumbs) {
            Logger.debug("Ad broadcast " + action + " for " + adId);
        }
        switch (action) {
            case "INT_OPENED":
                interstitial.adTracker.onOpened(adId);
                networkManager.sendRequest(InterstitialManager.buildAdEvent("OPENED", adId, null));
                break;
            case "BTN_CLICKED":
                networkManager.sendRequest(InterstitialManager.buildAdEvent("CLICKED", adId,
                        intent.getStringExtra(EXTRA_ACTION)));
                break;
            case "BTN_CLOSE":
                networkManager.sendRequest(InterstitialManager.buildAdEvent("CLOSED", adId, null));
                break;
            default:
                break;
        }
    }
}
