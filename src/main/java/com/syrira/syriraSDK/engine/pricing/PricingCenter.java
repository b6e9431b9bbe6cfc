/*
 * Personalised pricing: the start config gives the user's pricing group and, for each product,
 * the product to sell instead in each group. A product the table does not name for the user's
 * group (or any product in the control group) is sold as itself.
 */
package com.syrira.syriraSDK.engine.pricing;

import com.syrira.syriraSDK.core.data.SessionHandler;
import com.syrira.syriraSDK.core.data.database.DatabaseLayer;
import com.syrira.syriraSDK.utils.log.Logger;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

public class PricingCenter {
    /**
     * Key of the pricing config in the map store: {"group": G, "skus": {product: {group: sku}}}.
     */
    public static final String PRICING_KEY = "pricing";

    private final SessionHandler mapSessionHandler;
    private String loadedPricing;
    private final HashMap<String, String> skuForProduct = new HashMap<>();
    /**
     * For each product sold instead of others, the products it stands for.
     */
    public final HashMap<String, ArrayList<String>> originalSkus = new HashMap<>();

    public PricingCenter(DatabaseLayer databaseLayer, SessionHandler mapSessionHandler) {
        this.mapSessionHandler = mapSessionHandler;
    }

    public synchronized String resolveSku(String productId) {
        load();
        String sku = skuForProduct.get(productId);
        return sku == null ? productId : sku;
    }

    public synchronized HashMap<String, String> resolveSkus(List<String> productIds) {
        HashMap<String, String> skus = new HashMap<>();
        for (String productId : productIds) {
            skus.put(productId, resolveSku(productId));
        }
        return skus;
    }

    /**
     * Rebuilds the tables when the stored pricing config has changed since the last call.
     */
    private void load() {
        String pricing = mapSessionHandler.getString(PRICING_KEY);
        if (pricing == null || pricing.equals(loadedPricing)) {
            return;
        }
        loadedPricing = pricing;
        skuForProduct.clear();
        originalSkus.clear();
        try {
            JSONObject config = new JSONObject(pricing);
            String group = config.optString("group");
            JSONObject skus = config.optJSONObject("skus");
            if (skus == null) {
                return;
            }
            for (Iterator<String> products = skus.keys(); products.hasNext(); ) {
                String product = products.next();
                JSONObject byGroup = skus.optJSONObject(product);
                String sku = byGroup == null ? null : byGroup.optString(group, null);
                if (sku == null || sku.equals(product)) {
                    continue;
                }
                skuForProduct.put(product, sku);
                ArrayList<String> originals = originalSkus.get(sku);
                if (originals == null) {
                    originals = new ArrayList<>();
                    originalSkus.put(sku, originals);
                }
                originals.add(product);
            }
        } catch (JSONException e) {
            Logger.warn("Unreadable pricing config: " + e.getMessage());
        }
    }
}
