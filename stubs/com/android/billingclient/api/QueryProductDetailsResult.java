/* Stands in for Play Billing's QueryProductDetailsResult (com.android.billingclient.api): the details found for a query. */
package com.android.billingclient.api;

import java.util.List;

public final class QueryProductDetailsResult {
    private final List<ProductDetails> mProductDetailsList;

    QueryProductDetailsResult(List<ProductDetails> productDetailsList) {
        mProductDetailsList = productDetailsList;
    }

    public List<ProductDetails> getProductDetailsList() {
        return mProductDetailsList;
    }
}
