/*
 * Exposes the AerServ interstitial SDK to the game through static calls that share one config, one
 * current interstitial and one ready flag. init starts the SDK, builds a preloading config whose
 * listener sets the flag on PRELOAD_READY, makes a fresh interstitial after each dismissal and
 * forwards rewards to native code, then creates the first interstitial. showAd and isAdReady only
 * read that flag, so init must run before them.
 */
package org.torbezo.hollywood;

import com.aerserv.sdk.AerServConfig;
import com.aerserv.sdk.AerServEvent;
import com.aerserv.sdk.AerServEventListener;
import com.aerserv.sdk.AerServInterstitial;
import com.aerserv.sdk.AerServSdk;

import java.util.List;

import org.cocos2dx.lib.Cocos2dxActivity;

public class AerservManager {

    private static final String AERSERV_APP_ID = "YOUR_AERSERV_APP_ID";
    private static final String AERSERV_PLACEMENT_ID_PRODUCTION = "YOUR_AERSERV_PLACEMENT_ID_PRODUCTION";
    private static final String AERSERV_PLACEMENT_ID_DEBUG = "YOUR_AERSERV_PLACEMENT_ID_DEBUG";

    private static AerServInterstitial aerServInterstitial;
    private static AerServConfig aerServConfig;
    /**
     * Set true only by the PRELOAD_READY event and cleared each time loadAd builds a new
     * interstitial.
     */
    private static boolean didPreload = false;
    private static AerServEventListener listener;

    public static void init() {
        AerServSdk.init((Cocos2dxActivity) Hollywood.getContext(), AERSERV_APP_ID);

        listener = new AerServEventListener() {
            @Override
            public void onAerServEvent(AerServEvent event, List<Object> args) {
                switch (event) {
                    case PRELOAD_READY:
                        didPreload = true;
                        break;
                    case AD_DISMISSED:
                        // A new interstitial from the same config replaces the dismissed one, and
                        // showAd does nothing until it preloads.
                        loadAd();
                        break;
                    case VC_REWARDED:
                        aerserVideoWatched();
                        break;
                    default:
                        break;
                }
            }
        };

        aerServConfig = new AerServConfig(Hollywood.getContext(), AERSERV_PLACEMENT_ID_PRODUCTION)
                .setEventListener(listener)
                .setPreload(true);

        loadAd();
    }

    public static void loadAd() {
        // Cleared before the new interstitial exists, so a ready flag left from the previous ad is
        // never mistaken for this one.
        didPreload = false;
        aerServInterstitial = new AerServInterstitial(aerServConfig);
    }

    public static void showAd() {
        if (didPreload) {
            aerServInterstitial.show();
        }
    }

    public static boolean isAdReady() {
        return didPreload;
    }

    public native static void aerserVideoWatched();
}
