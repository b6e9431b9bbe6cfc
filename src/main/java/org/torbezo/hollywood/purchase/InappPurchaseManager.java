/*
 * Static bridge between native code and the billing layer. The s-prefixed methods forward purchase
 * start, pause/resume and product queries to the HollywoodBillingClient singleton. The native
 * methods are result and data callbacks implemented in native code. getRevenueData repackages the
 * native productRevenue array as a map.
 */
package org.torbezo.hollywood.purchase;

import java.text.NumberFormat;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.torbezo.hollywood.purchase.billing.HollywoodBillingClient;
import org.torbezo.hollywood.purchase.verification.BillingVerificationManager;

public class InappPurchaseManager {
    private static final String TAG = "InappPurchaseManager";

    /**
     * Uses the default locale's separators and grouping with exactly floatingPoint fraction
     * digits; for example, 3.5 with 2 gives "3.50" in a US locale.
     */
    public static String formatPrice(double price, int floatingPoint) {
        NumberFormat nf = NumberFormat.getNumberInstance();
        nf.setMinimumFractionDigits(floatingPoint);
        nf.setMaximumFractionDigits(floatingPoint);
        return nf.format(price);
    }

    public static native int getPlayerGemsBalance();

    public static native int getPlayerMoneyBalance();

    /**
     * Reads indices 0 to 3 of the native array in a fixed order, so an array shorter than four
     * entries throws ArrayIndexOutOfBoundsException.
     */
    public static Map<String, String> getRevenueData(String productId) {
        Map<String, String> revenueData = new HashMap<>();
        String[] priceData = productRevenue(productId);
        revenueData.put("revenue", priceData[0]);
        revenueData.put("revenueLocal", priceData[1]);
        revenueData.put("currencyLocal", priceData[2]);
        revenueData.put("priceLocal", priceData[3]);
        return revenueData;
    }

    public static native void purchaseCompleted(int requestId, String sku, String signature, String receipt, long timestamp);

    public static native void purchaseFailed(int result, String sku, String message, long timestamp);

    public static native void purchaseSetupFailed(int result, String sku, String message);

    public static native String[] productRevenue(String productCode);

    public static native void onPersonalizedOffersFetched(boolean success);

    public static native void subscriptionReceived(int requestId, String sku, String signature, String receipt, long timestamp);

    public static void sInitiatePurchase(String sku, String type) {
        HollywoodBillingClient.getInstance().initiatePurchase(sku, type);
    }

    public static void sPausePurchaseHandling() {
        HollywoodBillingClient.getInstance().pausePurchaseHandling();
    }

    /**
     * Both lists are split on single spaces. An empty string yields a list holding one empty
     * string, and doubled spaces yield empty entries.
     */
    public static boolean sQueryInventoryAndSKUs(String skuList, String subsList) {
        List<String> inappSku = Arrays.asList(skuList.split(" "));
        List<String> subsSku = Arrays.asList(subsList.split(" "));
        return HollywoodBillingClient.getInstance().queryProductDetails(inappSku, subsSku);
    }

    public static void sResumePurchaseHandling() {
        HollywoodBillingClient.getInstance().resumePurchaseHandling();
    }

    public static void setGoogleAdId(String id) {
        BillingVerificationManager.setGoogleAdId(id);
    }

    public static native void skuDataReceived(String skuJson);

    public static native void skuQuerryFailed(int result, String message);

    public static native void associatePurchaseWithClosestMetadata(String productCode, long price, String currencyCode);
}
