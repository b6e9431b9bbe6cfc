/*
 * A product shown in the host app's store, as store impressions and purchase intents report it.
 */
package com.syrira.syriraSDK.api;

import org.json.JSONException;
import org.json.JSONObject;

public class StoreItem {
    private final String sku;
    private final String currency;
    private final double price;
    private final double initialPrice;
    private final String promo;

    private StoreItem(Builder builder) {
        sku = builder.sku;
        currency = builder.currency;
        price = builder.price;
        initialPrice = builder.initialPrice;
        promo = builder.promo;
    }

    public JSONObject toJson() throws JSONException {
        JSONObject json = new JSONObject();
        json.put("sku", sku);
        json.put("currency", currency);
        json.put("price", price);
        json.put("initialPrice", initialPrice);
        json.put("promo", promo);
        return json;
    }

    public static class Builder {
        private String sku;
        private String currency;
        private double price;
        private double initialPrice;
        private String promo;

        public Builder withSku(String sku) {
            this.sku = sku;
            return this;
        }

        public Builder withCurrency(String currency) {
            this.currency = currency;
            return this;
        }

        public Builder withPrice(double price) {
            this.price = price;
            return this;
        }

        public Builder withInitialPrice(double initialPrice) {
            this.initialPrice = initialPrice;
            return this;
        }

        public Builder withPromo(String promo) {
            this.promo = promo;
            return this;
        }

        public StoreItem build() {
            return new StoreItem(this);
        }
    }
}
