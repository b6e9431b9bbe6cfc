/*
 * What the host app grants for a reward: its product SKU.
 */
package com.syrira.syriraSDK.loyalty.model.transaction;

public class Redeemable {
    private String sku;

    public String getSku() {
        return sku;
    }
}
