/*
 * Builds key-value maps for analytics events from ad info, purchase data or product data. Each
 * method pairs fixed keys with values and fills gaps with fallbacks or nulls.
 */
package unnamed;

import kotlin.TuplesKt;
import kotlin.collections.MapsKt;
import kotlin.Pair;

import java.util.Map;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public final class AdAnalyticsParams {

    @NotNull
    public static final AdAnalyticsParams INSTANCE = new AdAnalyticsParams();

    @NotNull
    public final Map<String, Object> buildAdParams(@NotNull AdInfo adInfo, @NotNull String defaultId) {
        String network = adInfo.getNetwork();
        // A null network falls back to the provider name, so ad_platform and ad_mediation_platform
        // can hold the same value.
        Pair platformPair = TuplesKt.to("ad_platform", network == null ? adInfo.getProviderName() : network);
        Pair mediationPair = TuplesKt.to("ad_mediation_platform", adInfo.getProviderName());
        Double revenue = adInfo.getRevenueValue();
        // A missing revenue is sent as 0.0 rather than dropped, and the currency is always USD.
        Pair revenuePair = TuplesKt.to("ad_revenue", revenue != null ? revenue.doubleValue() : 0.0D);
        Pair currencyPair = TuplesKt.to("ad_currency", "USD");
        Pair typePair = TuplesKt.to("ad_type", adInfo.getFormat());
        Pair placementPair = TuplesKt.to("ad_placement_name", adInfo.getPlacementName());
        Pair unitPair = TuplesKt.to("ad_unit_id", adInfo.getUnit());
        Pair precisionPair = TuplesKt.to("ad_precision", adInfo.getPrecision());
        String impression = adInfo.getImpression();
        // The impression id falls back to defaultId when the ad info has none.
        return MapsKt.mapOf(new Pair[]{platformPair, mediationPair, revenuePair, currencyPair, typePair, placementPair, unitPair, precisionPair, TuplesKt.to("ad_impression_id", impression != null ? impression : defaultId), TuplesKt.to("creative_id", adInfo.getCreative())});
    }

    @NotNull
    public final Map<String, Object> buildPurchaseParams(@NotNull String purchaseToken, @Nullable String orderId, @Nullable String packageName) {
        // The purchase token fills both purchase_token and transaction_id, and store is always
        // google_play.
        return MapsKt.mapOf(new Pair[]{TuplesKt.to("store", "google_play"), TuplesKt.to("purchase_token", purchaseToken), TuplesKt.to("order_id", orderId), TuplesKt.to("transaction_id", purchaseToken), TuplesKt.to("pn", packageName)});
    }

    @NotNull
    public final Map<String, Object> buildRevenueParams(@NotNull String productSku, @Nullable String productName, @Nullable Long priceMicros, @Nullable String currency, int quantity) {
        Double noPrice = null;
        // Prices arrive in micros.
        Double price = priceMicros != null ? (double)priceMicros / 1000000.0D : null;
        boolean hasPrice;
        // Revenue, currency and product_price are set only when both price and currency are
        // present; otherwise all three are null, while sku, name and quantity are still sent.
        if (price != null && currency != null) {
            hasPrice = true;
        } else {
            hasPrice = false;
        }

        // A price of 2.99 and a quantity of 3 give about 8.97, subject to double rounding.
        Double revenue = hasPrice ? price.doubleValue() * (double)quantity : null;
        Pair revenuePair = TuplesKt.to("revenue", revenue);
        String currencyValue;
        if (hasPrice) {
            currencyValue = currency;
        } else {
            currencyValue = null;
        }

        Double productPrice = noPrice;
        if (hasPrice) {
            productPrice = price;
        }

        return MapsKt.mapOf(new Pair[]{revenuePair, TuplesKt.to("currency", currencyValue), TuplesKt.to("product_sku", productSku), TuplesKt.to("product_name", productName), TuplesKt.to("product_price", productPrice), TuplesKt.to("product_quantity", quantity)});
    }
}
