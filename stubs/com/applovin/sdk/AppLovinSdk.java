/*
 * Stands in for AppLovin MAX's AppLovinSdk (com.applovin.sdk): one SDK a process, with its settings;
 * initialize prints its configuration and, on the main looper, is initialized and reports success
 * through its listener.
 */
package com.applovin.sdk;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import host.Sandbox;

public class AppLovinSdk {

    /** What initialize reports when it is done. */
    public interface SdkInitializationListener {
        void onSdkInitialized(AppLovinSdkConfiguration configuration);
    }

    private static AppLovinSdk sInstance;

    private final AppLovinSdkSettings mSettings = new AppLovinSdkSettings();
    private volatile boolean mInitialized;

    public static synchronized AppLovinSdk getInstance(Context context) {
        if (sInstance == null) {
            sInstance = new AppLovinSdk();
        }
        return sInstance;
    }

    public AppLovinSdkSettings getSettings() {
        return mSettings;
    }

    public boolean isInitialized() {
        return mInitialized;
    }

    public void initialize(AppLovinSdkInitializationConfiguration configuration, SdkInitializationListener listener) {
        Sandbox.standIn("AppLovinSdk.initialize", configuration);
        new Handler(Looper.getMainLooper()).post(() -> {
            mInitialized = true;
            listener.onSdkInitialized(new AppLovinSdkConfiguration() {});
        });
    }
}
