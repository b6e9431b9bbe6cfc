/*
 * A redemption's record at the backend.
 */
package com.syrira.syriraSDK.loyalty.model.transaction;

public class Redemption {
    private String id;

    public String getId() {
        return id;
    }
}
