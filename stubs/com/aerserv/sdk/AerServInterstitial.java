/*
 * Stands in for the AerServ SDK's AerServInterstitial (com.aerserv.sdk), whose ad comes from AerServ's servers.
 * Here a plain placeholder ad: made with preload set, it is ready at once (PRELOAD_READY); shown, it rewards its
 * virtual currency (VC_REWARDED, with the amount) and is dismissed (AD_DISMISSED). Its events reach the listener
 * on the main thread; the load and the show are printed.
 */
package com.aerserv.sdk;

import android.os.Handler;
import android.os.Looper;

import java.util.Arrays;
import java.util.Collections;

import host.Sandbox;

public class AerServInterstitial {
    private final AerServConfig mConfig;
    private final Handler mMain = new Handler(Looper.getMainLooper());

    public AerServInterstitial(AerServConfig config) {
        mConfig = config;
        Sandbox.standIn("AerServInterstitial", config.placement, config.preload ? "preloading" : "not preloaded");
        if (config.preload) {
            mMain.post(() -> mConfig.listener.onAerServEvent(AerServEvent.PRELOAD_READY, Collections.emptyList()));
        }
    }

    public void show() {
        Sandbox.standIn("AerServInterstitial.show", mConfig.placement, "a placeholder ad, shown and dismissed");
        mMain.post(() -> {
            mConfig.listener.onAerServEvent(AerServEvent.VC_REWARDED, Arrays.asList("coins", 10));
            mConfig.listener.onAerServEvent(AerServEvent.AD_DISMISSED, Collections.emptyList());
        });
    }
}
