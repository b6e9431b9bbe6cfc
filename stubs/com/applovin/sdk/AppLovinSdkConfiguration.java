/* Stands in for AppLovin MAX's AppLovinSdkConfiguration (com.applovin.sdk): what an initialized SDK reports; the game reads none of it. */
package com.applovin.sdk;

public interface AppLovinSdkConfiguration {
}
