/* Stands in for Play Billing's ConsumeParams (com.android.billingclient.api): the token of the purchase to consume. */
package com.android.billingclient.api;

public final class ConsumeParams {
    private String mPurchaseToken;

    public static Builder newBuilder() {
        return new Builder();
    }

    public String getPurchaseToken() {
        return mPurchaseToken;
    }

    public static final class Builder {
        private final ConsumeParams mParams = new ConsumeParams();

        public Builder setPurchaseToken(String purchaseToken) {
            mParams.mPurchaseToken = purchaseToken;
            return this;
        }

        public ConsumeParams build() {
            return mParams;
        }
    }
}
