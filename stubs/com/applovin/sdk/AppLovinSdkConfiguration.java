/* Stands in for AppLovin MAX's AppLovinSdkConfiguration (com.applovin.sdk): what an initialized SDK reports, whether it runs in test mode. */
package com.applovin.sdk;

public interface AppLovinSdkConfiguration {

    boolean isTestModeEnabled();
}
