/* Stands in for AppLovin MAX's AppLovinSdkSettings (com.applovin.sdk): the SDK's settings; each one set is printed. */
package com.applovin.sdk;

import host.Sandbox;

public class AppLovinSdkSettings {

    public void setExtraParameter(String key, String value) {
        Sandbox.standIn("AppLovinSdkSettings.setExtraParameter", key, value);
    }

    public void setVerboseLogging(boolean verboseLogging) {
        Sandbox.standIn("AppLovinSdkSettings.setVerboseLogging", verboseLogging);
    }

    public void setCreativeDebuggerEnabled(boolean creativeDebuggerEnabled) {
        Sandbox.standIn("AppLovinSdkSettings.setCreativeDebuggerEnabled", creativeDebuggerEnabled);
    }

    public void setUserIdentifier(String userIdentifier) {
        Sandbox.standIn("AppLovinSdkSettings.setUserIdentifier", userIdentifier);
    }
}
