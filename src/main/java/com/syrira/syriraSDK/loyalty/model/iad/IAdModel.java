/*
 * The backend's answer to an interstitial request.
 */
package com.syrira.syriraSDK.loyalty.model.iad;

public class IAdModel {
    private IAdResponse payload;

    public IAdResponse getPayload() {
        return payload;
    }
}
