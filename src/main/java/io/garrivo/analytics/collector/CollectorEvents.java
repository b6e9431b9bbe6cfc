/*
 * Builds the flat, string-keyed parameter maps for two kinds of analytics event: ad revenue
 * impressions and store purchases. Each builder reads its inputs once, replaces some missing
 * values with fallbacks or nulls, and returns a Kotlin map keyed by the constants in the nested
 * Param classes. The methods keep no state of their own beyond constants, so they can be called in
 * any order through INSTANCE.
 */
package io.garrivo.analytics.collector;

import io.garrivo.analytics.AdInfo;

import java.util.Map;

import kotlin.TuplesKt;
import kotlin.collections.MapsKt;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

// Parameter bags for ad revenue and purchase events.
public final class CollectorEvents {
    /**
     * Shared instance through which callers reach the builder methods, which are instance methods
     * rather than static ones.
     */
    @NotNull
    public static final CollectorEvents INSTANCE = new CollectorEvents();

    // Parameter names used by the ad revenue and purchase param bags.
    public static final class Param {
        /**
         * Keys written only by adEventParams; each constant is the exact string that appears in
         * the resulting map.
         */
        public static final class AppLovin {
            public static final String AD_PLATFORM = "ad_platform";
            public static final String AD_MEDIATION_PLATFORM = "ad_mediation_platform";
            public static final String AD_REVENUE = "ad_revenue";
            public static final String AD_CURRENCY = "ad_currency";
            public static final String AD_TYPE = "ad_type";
            public static final String AD_PLACEMENT_NAME = "ad_placement_name";
            public static final String AD_UNIT_ID = "ad_unit_id";
            public static final String AD_PRECISION = "ad_precision";
            public static final String AD_IMPRESSION_ID = "ad_impression_id";
            public static final String CREATIVE_ID = "creative_id";
        }

        /**
         * Keys for the two purchase builders: STORE through PACKAGE_NAME come from
         * googlePlayPurchaseParams, and REVENUE through PRODUCT_QUANTITY come from
         * purchaseItemParams.
         */
        public static final class Purchase {
            public static final String STORE = "store";
            public static final String PURCHASE_TOKEN = "purchase_token";
            public static final String ORDER_ID = "order_id";
            public static final String TRANSACTION_ID = "transaction_id";
            /**
             * The package name is sent under the short key "pn", not under "package_name".
             */
            public static final String PACKAGE_NAME = "pn";
            public static final String REVENUE = "revenue";
            public static final String CURRENCY = "currency";
            public static final String PRODUCT_SKU = "product_sku";
            public static final String PRODUCT_NAME = "product_name";
            public static final String PRODUCT_PRICE = "product_price";
            public static final String PRODUCT_QUANTITY = "product_quantity";
        }
    }

    // Currency reported on every ad revenue event.
    public static final String DEFAULT_AD_CURRENCY = "USD";
    /**
     * Value of the store key in every map built by googlePlayPurchaseParams.
     */
    public static final String GOOGLE_PLAY_STORE = "google_play";

    // --- Ad revenue (`ad_revenue`) --------------------------------------

    @NotNull
    public final Map<String, Object> adEventParams(@NotNull AdInfo ad, @NotNull String sessionId) {
        // Each nullable field is read once into a local, so the null check and the value placed in
        // the map come from the same getter call.
        String networkName = ad.getNetworkName();
        Double revenue = ad.getRevenue();
        String impressionId = ad.getImpressionId();
        // When the network name is null, the platform key repeats the provider, so it matches the
        // mediation key. A null revenue becomes 0.0, and the currency is always
        // DEFAULT_AD_CURRENCY. Format, placement, ad unit, precision and creative id pass through
        // unchanged and may be null.
        return MapsKt.mapOf(
                TuplesKt.to(Param.AppLovin.AD_PLATFORM, networkName != null ? networkName : ad.getProvider()),
                TuplesKt.to(Param.AppLovin.AD_MEDIATION_PLATFORM, ad.getProvider()),
                TuplesKt.to(Param.AppLovin.AD_REVENUE, revenue != null ? revenue : 0.0),
                TuplesKt.to(Param.AppLovin.AD_CURRENCY, DEFAULT_AD_CURRENCY),
                TuplesKt.to(Param.AppLovin.AD_TYPE, ad.getAdFormat()),
                TuplesKt.to(Param.AppLovin.AD_PLACEMENT_NAME, ad.getPlacement()),
                TuplesKt.to(Param.AppLovin.AD_UNIT_ID, ad.getAdUnit()),
                TuplesKt.to(Param.AppLovin.AD_PRECISION, ad.getRevenuePrecision()),
                // Falls back to the session id when the ad carries no impression id.
                TuplesKt.to(Param.AppLovin.AD_IMPRESSION_ID, impressionId != null ? impressionId : sessionId),
                TuplesKt.to(Param.AppLovin.CREATIVE_ID, ad.getCreativeId()));
    }

    // --- Purchases (`purchase` / `purchase_item`) -----------------------

    @NotNull
    public final Map<String, Object> googlePlayPurchaseParams(
            @NotNull String purchaseToken,
            @Nullable String orderId,
            @Nullable String packageName) {
        // The transaction id key repeats the purchase token, so both keys hold the same value. A
        // null order id or package name stays in the map as a null entry instead of being dropped.
        return MapsKt.mapOf(
                TuplesKt.to(Param.Purchase.STORE, GOOGLE_PLAY_STORE),
                TuplesKt.to(Param.Purchase.PURCHASE_TOKEN, purchaseToken),
                TuplesKt.to(Param.Purchase.ORDER_ID, orderId),
                TuplesKt.to(Param.Purchase.TRANSACTION_ID, purchaseToken),
                TuplesKt.to(Param.Purchase.PACKAGE_NAME, packageName));
    }

    /**
     * Builds the param bag for a `purchase_item` event. Revenue, currency and price are null unless
     * both the price and the currency are known. Revenue is computed as `priceUsd * quantity`.
     */
    @NotNull
    public final Map<String, Object> purchaseItemParams(
            @NotNull String sku,
            @Nullable String name,
            @Nullable Long priceMicros,
            @Nullable String currency,
            int quantity) {
        // Micros are divided as doubles, so 1_990_000 micros gives 1.99 rather than a truncated 1.
        Double priceUsd;
        if (priceMicros != null) {
            priceUsd = priceMicros / 1_000_000.0;
        } else {
            priceUsd = null;
        }
        // Both price and currency must be present. With 1_990_000 micros, "EUR" and a quantity of
        // 3, revenue is about 5.97 (floating point), currency is "EUR" and product_price is 1.99.
        // With a null currency, all three are null even though the price is known. Quantity is not
        // checked, so a quantity of 0 yields a revenue of 0.0.
        boolean hasPrice = priceUsd != null && currency != null;
        // Sku, name and quantity are written whether or not a price is known.
        return MapsKt.mapOf(
                TuplesKt.to(Param.Purchase.REVENUE, hasPrice ? priceUsd * quantity : null),
                TuplesKt.to(Param.Purchase.CURRENCY, hasPrice ? currency : null),
                TuplesKt.to(Param.Purchase.PRODUCT_SKU, sku),
                TuplesKt.to(Param.Purchase.PRODUCT_NAME, name),
                TuplesKt.to(Param.Purchase.PRODUCT_PRICE, hasPrice ? priceUsd : null),
                TuplesKt.to(Param.Purchase.PRODUCT_QUANTITY, quantity));
    }
}
