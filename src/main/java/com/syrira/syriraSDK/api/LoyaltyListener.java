/*
 * Told whether loyalty is enabled for this device, now and whenever the start config changes it.
 */
package com.syrira.syriraSDK.api;

public interface LoyaltyListener {
    void onLoyaltyStatusChanged(boolean enabled);
}
