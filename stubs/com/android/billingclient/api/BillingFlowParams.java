/*
 * Stands in for Play Billing's BillingFlowParams (com.android.billingclient.api): what a purchase flow
 * sells (the product's details and offer), for which account, and which subscription it replaces.
 */
package com.android.billingclient.api;

import java.util.ArrayList;
import java.util.List;

public class BillingFlowParams {
    String obfuscatedAccountId;
    final List<ProductDetailsParams> productDetailsParamsList = new ArrayList<>();
    SubscriptionUpdateParams subscriptionUpdateParams;

    public static Builder newBuilder() {
        return new Builder();
    }

    public static class Builder {
        private final BillingFlowParams mParams = new BillingFlowParams();

        public Builder setObfuscatedAccountId(String obfuscatedAccountId) {
            mParams.obfuscatedAccountId = obfuscatedAccountId;
            return this;
        }

        public Builder setProductDetailsParamsList(List<ProductDetailsParams> productDetailsParamsList) {
            mParams.productDetailsParamsList.clear();
            mParams.productDetailsParamsList.addAll(productDetailsParamsList);
            return this;
        }

        public Builder setSubscriptionUpdateParams(SubscriptionUpdateParams subscriptionUpdateParams) {
            mParams.subscriptionUpdateParams = subscriptionUpdateParams;
            return this;
        }

        public BillingFlowParams build() {
            return mParams;
        }
    }

    public static final class ProductDetailsParams {
        ProductDetails productDetails;
        String offerToken;

        public static Builder newBuilder() {
            return new Builder();
        }

        public static class Builder {
            private final ProductDetailsParams mParams = new ProductDetailsParams();

            public Builder setProductDetails(ProductDetails productDetails) {
                mParams.productDetails = productDetails;
                return this;
            }

            public Builder setOfferToken(String offerToken) {
                mParams.offerToken = offerToken;
                return this;
            }

            public ProductDetailsParams build() {
                return mParams;
            }
        }
    }

    public static class SubscriptionUpdateParams {
        String oldPurchaseToken;
        int replacementMode;

        public static Builder newBuilder() {
            return new Builder();
        }

        public @interface ReplacementMode {
            int CHARGE_FULL_PRICE = 5;
        }

        public static class Builder {
            private final SubscriptionUpdateParams mParams = new SubscriptionUpdateParams();

            public Builder setOldPurchaseToken(String purchaseToken) {
                mParams.oldPurchaseToken = purchaseToken;
                return this;
            }

            public Builder setSubscriptionReplacementMode(int subscriptionReplacementMode) {
                mParams.replacementMode = subscriptionReplacementMode;
                return this;
            }

            public SubscriptionUpdateParams build() {
                return mParams;
            }
        }
    }
}
