/* Stands in for AppLovin MAX's AppLovinPrivacySettings (com.applovin.sdk): the user's consent the SDK is told; each setting is printed. */
package com.applovin.sdk;

import android.content.Context;

import host.Sandbox;

public class AppLovinPrivacySettings {

    public static void setHasUserConsent(boolean hasUserConsent, Context context) {
        Sandbox.standIn("AppLovinPrivacySettings.setHasUserConsent", hasUserConsent);
    }
}
