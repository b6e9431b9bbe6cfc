/*
 * Stands in for AppLovin MAX's AppLovinSdk (com.applovin.sdk): one SDK a process, with its settings
 * and event service; initialize prints its configuration and, on the main looper, is initialized
 * and reports success (not in test mode) through its listener. The debuggers (printed) have no
 * screen here. The SDK keeps the activity it is handed, and those resumed later, to show
 * fullscreen ads over (host.applovin.FullscreenAd).
 */
package com.applovin.sdk;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import host.Sandbox;
import host.applovin.FullscreenAd;

public class AppLovinSdk {

    /** What initialize reports when it is done. */
    public interface SdkInitializationListener {
        void onSdkInitialized(AppLovinSdkConfiguration configuration);
    }

    private static AppLovinSdk sInstance;

    private final AppLovinSdkSettings mSettings = new AppLovinSdkSettings();
    private final AppLovinEventService mEventService = new AppLovinEventService();
    private volatile boolean mInitialized;

    public static synchronized AppLovinSdk getInstance(Context context) {
        if (sInstance == null) {
            sInstance = new AppLovinSdk();
        }
        FullscreenAd.track(context);
        return sInstance;
    }

    public AppLovinSdkSettings getSettings() {
        return mSettings;
    }

    public AppLovinEventService getEventService() {
        return mEventService;
    }

    public void showMediationDebugger() {
        Sandbox.standIn("AppLovinSdk.showMediationDebugger");
    }

    public void showCreativeDebugger() {
        Sandbox.standIn("AppLovinSdk.showCreativeDebugger");
    }

    public boolean isInitialized() {
        return mInitialized;
    }

    public void initialize(AppLovinSdkInitializationConfiguration configuration, SdkInitializationListener listener) {
        Sandbox.standIn("AppLovinSdk.initialize", configuration);
        new Handler(Looper.getMainLooper()).post(() -> {
            mInitialized = true;
            listener.onSdkInitialized(() -> false);
        });
    }
}
