/*
 * The kinds of Syrira ads whose tags a host app can listen to; the name is the one the backend
 * sends.
 */
package com.syrira.syriraSDK.api;

public enum AdType {
    INTERSTITIAL("INTERSTITIAL"),
    REWARDED("REWARDED"),
    BANNER("BANNER");

    private final String name;

    AdType(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }
}
