/*
 * Stands in for the Play Store that Play Billing's client talks to: its catalog of products
 * (stubs/host/billing/play-store.json), the purchases this device owns, and the payment. The store
 * answers unpaid: a purchase flow ends with a pending purchase, one whose payment has not been made,
 * until a test sets paid; then it ends purchased, with an order id. Each purchase is signed with
 * the SHA-256 of its JSON, which the purchase verification stand-in checks.
 */
package host.billing;

import com.android.billingclient.api.BillingClient.BillingResponseCode;
import com.android.billingclient.api.Purchase;

import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;
import java.util.Base64;
import java.util.List;
import java.util.UUID;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public final class PlayStore {
    /**
     * Whether the store takes the payment: false unless a test sets it (a calls file makes calls,
     * and no call sets a field).
     */
    public static volatile boolean paid;

    private static JSONArray sCatalog;
    private static final List<Purchase> sOwned = new ArrayList<>();
    private static int sOrders;

    private PlayStore() {}

    /** The details (JSON) of a product of that type in the catalog, or null. */
    public static synchronized String productDetails(String productId, String type) {
        JSONObject product = product(productId);
        return product != null && product.optString("type").equals(type) ? product.toString() : null;
    }

    /** The purchases of that type the device owns: pending, or purchased and not consumed. */
    public static synchronized List<Purchase> purchases(String type) {
        List<Purchase> owned = new ArrayList<>();
        for (Purchase purchase : sOwned) {
            if (product(purchase.getProducts().get(0)).optString("type").equals(type)) owned.add(purchase);
        }
        return owned;
    }

    /**
     * A purchase flow: ITEM_UNAVAILABLE for a product not in the catalog, ITEM_ALREADY_OWNED while
     * the device owns the product (unless that is the purchase it replaces), else OK with the new
     * purchase added to bought.
     */
    public static synchronized int purchase(String productId, String replacedPurchaseToken, String packageName, List<Purchase> bought) {
        if (product(productId) == null) return BillingResponseCode.ITEM_UNAVAILABLE;
        if (replacedPurchaseToken != null) sOwned.remove(owned(replacedPurchaseToken));
        for (Purchase purchase : sOwned) {
            if (purchase.getProducts().contains(productId)) return BillingResponseCode.ITEM_ALREADY_OWNED;
        }
        try {
            JSONObject json = new JSONObject()
                    .put("packageName", packageName)
                    .put("productId", productId)
                    .put("purchaseTime", System.currentTimeMillis())
                    .put("purchaseState", paid ? 0 : 4)
                    .put("purchaseToken", "token-" + UUID.randomUUID())
                    .put("quantity", 1)
                    .put("acknowledged", false);
            if (paid) json.put("orderId", String.format("GPA.3300-0000-0000-%05d", ++sOrders));
            Purchase purchase = new Purchase(json.toString(), sign(json.toString()));
            sOwned.add(purchase);
            bought.add(purchase);
            return BillingResponseCode.OK;
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
    }

    /** Consumes a purchased product: OK, or ITEM_NOT_OWNED for a token the device owns no purchase under. */
    public static synchronized int consume(String purchaseToken) {
        Purchase purchase = owned(purchaseToken);
        if (purchase == null || purchase.getPurchaseState() != Purchase.PurchaseState.PURCHASED) return BillingResponseCode.ITEM_NOT_OWNED;
        sOwned.remove(purchase);
        return BillingResponseCode.OK;
    }

    /** Acknowledges a purchased product: OK, or ITEM_NOT_OWNED as for consume. */
    public static synchronized int acknowledge(String purchaseToken) {
        Purchase purchase = owned(purchaseToken);
        if (purchase == null || purchase.getPurchaseState() != Purchase.PurchaseState.PURCHASED) return BillingResponseCode.ITEM_NOT_OWNED;
        try {
            String json = new JSONObject(purchase.getOriginalJson()).put("acknowledged", true).toString();
            sOwned.set(sOwned.indexOf(purchase), new Purchase(json, sign(json)));
            return BillingResponseCode.OK;
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
    }

    /** The store's signature of a purchase's JSON. */
    public static String sign(String json) {
        try {
            byte[] digest = MessageDigest.getInstance("SHA-256").digest(json.getBytes(StandardCharsets.UTF_8));
            return Base64.getEncoder().encodeToString(digest);
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }

    /** A new device: no purchases owned, and the store unpaid. */
    public static synchronized void reset() {
        sOwned.clear();
        paid = false;
    }

    private static Purchase owned(String purchaseToken) {
        for (Purchase purchase : sOwned) {
            if (purchase.getPurchaseToken().equals(purchaseToken)) return purchase;
        }
        return null;
    }

    private static JSONObject product(String productId) {
        try {
            if (sCatalog == null) {
                sCatalog = new JSONObject(new String(Files.readAllBytes(Paths.get("stubs", "host", "billing", "play-store.json")),
                        StandardCharsets.UTF_8)).getJSONArray("products");
            }
            for (int i = 0; i < sCatalog.length(); i++) {
                if (sCatalog.getJSONObject(i).getString("productId").equals(productId)) return sCatalog.getJSONObject(i);
            }
            return null;
        } catch (Exception e) {
            throw new IllegalStateException("stubs/host/billing/play-store.json could not be read", e);
        }
    }
}
