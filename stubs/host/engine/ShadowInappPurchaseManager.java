/*
 * The engine's side of InappPurchaseManager's native methods: each call is printed. The player's
 * balances answer 0; productRevenue answers the engine's four revenue entries for a product it holds
 * no price for: no revenue, in US dollars.
 */
package host.engine;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.torbezo.hollywood.purchase.InappPurchaseManager;

import host.Sandbox;

@Implements(InappPurchaseManager.class)
public class ShadowInappPurchaseManager {

    @Implementation
    protected static int getPlayerGemsBalance() {
        Sandbox.engine("InappPurchaseManager.getPlayerGemsBalance");
        return 0;
    }

    @Implementation
    protected static int getPlayerMoneyBalance() {
        Sandbox.engine("InappPurchaseManager.getPlayerMoneyBalance");
        return 0;
    }

    @Implementation
    protected static void purchaseCompleted(int requestId, String sku, String signature, String receipt, long timestamp) {
        Sandbox.engine("InappPurchaseManager.purchaseCompleted", requestId, sku, signature, receipt, timestamp);
    }

    @Implementation
    protected static void purchaseFailed(int result, String sku, String message, long timestamp) {
        Sandbox.engine("InappPurchaseManager.purchaseFailed", result, sku, message, timestamp);
    }

    @Implementation
    protected static void purchaseSetupFailed(int result, String sku, String message) {
        Sandbox.engine("InappPurchaseManager.purchaseSetupFailed", result, sku, message);
    }

    @Implementation
    protected static String[] productRevenue(String productCode) {
        Sandbox.engine("InappPurchaseManager.productRevenue", productCode);
        return new String[] {"0", "0", "USD", "0"};
    }

    @Implementation
    protected static void onPersonalizedOffersFetched(boolean success) {
        Sandbox.engine("InappPurchaseManager.onPersonalizedOffersFetched", success);
    }

    @Implementation
    protected static void subscriptionReceived(int requestId, String sku, String signature, String receipt, long timestamp) {
        Sandbox.engine("InappPurchaseManager.subscriptionReceived", requestId, sku, signature, receipt, timestamp);
    }

    @Implementation
    protected static void skuDataReceived(String skuJson) {
        Sandbox.engine("InappPurchaseManager.skuDataReceived", skuJson);
    }

    @Implementation
    protected static void skuQuerryFailed(int result, String message) {
        Sandbox.engine("InappPurchaseManager.skuQuerryFailed", result, message);
    }

    @Implementation
    protected static void associatePurchaseWithClosestMetadata(String productCode, long price, String currencyCode) {
        Sandbox.engine("InappPurchaseManager.associatePurchaseWithClosestMetadata", productCode, price, currencyCode);
    }
}
