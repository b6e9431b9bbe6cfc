/* Stands in for Play Billing's QueryPurchasesParams (com.android.billingclient.api): the product type whose owned purchases are asked. */
package com.android.billingclient.api;

public final class QueryPurchasesParams {
    String productType;

    public static Builder newBuilder() {
        return new Builder();
    }

    public static class Builder {
        private final QueryPurchasesParams mParams = new QueryPurchasesParams();

        public Builder setProductType(String productType) {
            mParams.productType = productType;
            return this;
        }

        public QueryPurchasesParams build() {
            return mParams;
        }
    }
}
