/*
 * Wraps Google Play Billing for the Hollywood activity. It keeps one BillingClient, loads product
 * details for in-app and subscription ids, launches purchase flows, and sends each purchase to
 * server verification before consuming or acknowledging it. onCreate builds and connects the
 * client, and onBillingSetupFinished requests missing details. onProductDetailsResponse fills the
 * two detail maps and, once both product types have answered, pushes the details to native code
 * and queries owned purchases. handlePurchase tracks each purchase in currentlyHandledPurchases
 * until purchaseVerified, responseError or a consume or acknowledge callback releases it, and
 * native code hears of results through InappPurchaseManager. Handling starts paused and runs only
 * after resumePurchaseHandling.
 */
package org.torbezo.hollywood.purchase.billing;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.android.billingclient.api.AcknowledgePurchaseParams;
import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.BillingClient.BillingResponseCode;
import com.android.billingclient.api.BillingClient.ProductType;
import com.android.billingclient.api.BillingClientStateListener;
import com.android.billingclient.api.BillingFlowParams;
import com.android.billingclient.api.BillingFlowParams.ProductDetailsParams;
import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.ConsumeParams;
import com.android.billingclient.api.PendingPurchasesParams;
import com.android.billingclient.api.ProductDetails;
import com.android.billingclient.api.ProductDetailsResponseListener;
import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.PurchasesResponseListener;
import com.android.billingclient.api.PurchasesUpdatedListener;
import com.android.billingclient.api.QueryProductDetailsParams;
import com.android.billingclient.api.QueryProductDetailsResult;
import com.android.billingclient.api.QueryPurchasesParams;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.singular.sdk.Singular;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.function.BiPredicate;
import java.util.stream.Collectors;
import java.util.stream.Stream;

import org.json.JSONObject;
import org.torbezo.hollywood.CrashReporter;
import org.torbezo.hollywood.Hollywood;
import org.torbezo.hollywood.purchase.InappPurchaseManager;
import org.torbezo.hollywood.purchase.verification.BillingVerificationManager;
import org.torbezo.hollywood.purchase.verification.VerificationPurchaseResponse;

import unnamed.ListOfKt;
import unnamed.MapOfPairKt;
import unnamed.MapOfThreePairsKt;
import unnamed.MapOfTwoPairsKt;

/**
 * Registers itself as the connection listener, the purchase-update listener and the
 * product-details listener of the BillingClient it owns, and as the target for verification
 * results, so all of these callbacks arrive on this one object.
 */
public class HollywoodBillingClient implements
    BillingClientStateListener,
    PurchasesUpdatedListener,
    ProductDetailsResponseListener, BillingVerificationManager.OnPurchaseVerifiedListener
{
    private static final String TAG = "HollywoodBillingClient";
    private static final String PREFERENCES_NAME = "org.torbezo.hollywood.BillingPreferences";
    /**
     * The value under this key is one string of purchase tokens separated by whitespace.
     * getPurchaseTokensWithPendingConsumption reads it, and the two mark methods rewrite it.
     */
    private static final String PENDING_CONSUMPTION_KEY = "purchaseTokensPendingConsumption";
    /**
     * Delay before a full client rebuild after a disconnect: 10000 ms, which is 10 seconds.
     */
    private static final int RECONNECT_DELAY_MILLIS = 10000;

    /**
     * Null until createInstance first runs, which is what isInitialized checks. Each later
     * createInstance call replaces the stored instance.
     */
    private static volatile HollywoodBillingClient INSTANCE;

    private final Hollywood activity;
    /**
     * Bound to the main looper. It runs the delayed reconnect and the delayed failure report in
     * onPurchasesUpdated.
     */
    private final Handler handler;

    /**
     * Replaced whenever recreateAndConnectBillingClient runs and set to null by
     * disposeBillingClient, so callers check isBillingClientReady before using it.
     */
    private BillingClient billingClient;
    private String username;

    /**
     * Set when a product details response of the matching type arrives, and cleared by the public
     * queryProductDetails. Native code is updated and purchases are queried only once both flags
     * are true.
     */
    private boolean receivedInappDetails = false;
    private boolean receivedSubsDetails = false;

    /**
     * Starts true, so no purchase is handled until resumePurchaseHandling clears it.
     */
    private boolean purchaseHandlingPaused = true;

    /**
     * Keyed by product id in both maps. A null value marks an id that was requested but whose
     * details have not arrived, and queryMissingProductDetails uses these null entries to request
     * them again.
     */
    private final Map<String, ProductDetails> inappProductDetailsMap = new HashMap<>();
    private final Map<String, ProductDetails> subsProductDetailsMap = new HashMap<>();

    /**
     * Holds purchases between handlePurchase and purchaseHandlingCompleted. It stops the same
     * purchase from being handled twice, and it lets callbacks that carry only a token or an order
     * id find the Purchase object.
     */
    private final List<Purchase> currentlyHandledPurchases = new ArrayList<>();

    /**
     * Private, so instances come only from createInstance. The handler is tied to the main looper
     * whichever thread creates the instance.
     */
    private HollywoodBillingClient(Hollywood activity)
    {
        this.activity = activity;
        handler = new Handler(Looper.getMainLooper());
    }

    public static HollywoodBillingClient createInstance(Hollywood activity)
    {
        INSTANCE = new HollywoodBillingClient(activity);
        return INSTANCE;
    }

    /**
     * Builds a fresh client and starts connecting. The connection result arrives in
     * onBillingSetupFinished.
     */
    public void onCreate()
    {
        recreateAndConnectBillingClient();
    }

    public void onDestroy()
    {
        disposeBillingClient();
    }

    /**
     * Acknowledges a subscription after verification. Success and failure both end handling for
     * the token, so after a failed acknowledgement the purchase is still unacknowledged and goes
     * through verification again the next time a purchases query returns it.
     */
    private void acknowledgePurchase(String purchaseToken)
    {
        AcknowledgePurchaseParams params = AcknowledgePurchaseParams.newBuilder()
                .setPurchaseToken(purchaseToken)
                .build();
        billingClient.acknowledgePurchase(params, billingResult -> {
            int code = billingResult.getResponseCode();
            if (code == BillingClient.BillingResponseCode.OK)
            {
                purchaseHandlingCompleted(purchaseToken, "acknowledgement success");
            }
            else
            {
                purchaseHandlingCompleted(purchaseToken, "acknowledgement failed with code " + BillingUtils.getBillingResponseCodeAsString(code));
            }
        });
    }

    /**
     * True only when a client exists and is neither connecting nor connected, so startConnection
     * is never issued on top of a connection already in progress.
     */
    private boolean canStartBillingClientConnection()
    {
        if (billingClient == null) return false;
        int clientConnectionState = billingClient.getConnectionState();
        return clientConnectionState != BillingClient.ConnectionState.CONNECTING && clientConnectionState != BillingClient.ConnectionState.CONNECTED;
    }

    private void connectBillingClient()
    {
        if (canStartBillingClientConnection())
        {
            try
            {
                billingClient.startConnection(this);
            }
            catch (IllegalStateException e)
            {
                CrashReporter.recordException(e);
            }
        }
    }

    /**
     * Consumes an in-app purchase after verification. On success the token is also removed from
     * the stored pending list. On a failure code other than DEVELOPER_ERROR or ITEM_NOT_OWNED, the
     * token is added to that list, so the next handlePurchase consumes it directly without
     * verifying it again.
     */
    private void consumePurchase(String purchaseToken)
    {
        ConsumeParams consumeParams = ConsumeParams.newBuilder()
                .setPurchaseToken(purchaseToken)
                .build();
        billingClient.consumeAsync(consumeParams, (billingResult, outToken) -> {
            int code = billingResult.getResponseCode();
            if (code == BillingClient.BillingResponseCode.OK)
            {
                purchaseHandlingCompleted(outToken, "successfully consumed");
                markConsumptionFinishedForToken(outToken);
            }
            else
            {
                String codeAsString = BillingUtils.getBillingResponseCodeAsString(code);
                billingResult.getDebugMessage();
                switch (code)
                {
                    case BillingClient.BillingResponseCode.DEVELOPER_ERROR:
                    {
                        codeAsString = BillingUtils.getBillingResponseCodeAsString(code);
                        Purchase purchase = getCurrentlyHandledPurchaseForPurchaseToken(outToken);
                        if (purchase != null)
                        {
                            purchase.getPurchaseState();
                        }
                        break;
                    }
                    // Reports the purchase as failed. purchaseFailed already ends handling for it,
                    // so the purchaseHandlingCompleted call below finds nothing left to remove. If
                    // the token is not tracked, the failure is reported with no purchase.
                    case BillingClient.BillingResponseCode.ITEM_NOT_OWNED:
                    {
                        purchaseFailedWithBillingResponseCode(getCurrentlyHandledPurchaseForPurchaseToken(outToken), code);
                        break;
                    }
                    default:
                        // Remember the token so consumption is retried the next time the purchase is handled
                        markConsumptionPendingForToken(outToken);
                }
                // Runs for every failure code, so the purchase always leaves
                // currentlyHandledPurchases and a later query can handle it again.
                purchaseHandlingCompleted(outToken, "consumption completed with code " + codeAsString);
            }
        });
    }

    /**
     * Final step of initiatePurchase. In-app products reach it directly, and subscriptions reach
     * it from the owned-subscriptions query callback.
     */
    private void continueInitiatingPurchase(BillingFlowParams.Builder builder, String productId, ProductDetails productDetails)
    {
        // A non-empty username is sent as its SHA-256 digest in Base64, never as plain text. If
        // hashing returns null, the account id is left unset and the flow still launches.
        if (username != null && !username.isEmpty()) {
            String sha256 = BillingUtils.getSHA256InBase64(username);
            if (sha256 != null) {
                builder.setObfuscatedAccountId(sha256);
            }
        }

        // GL resume stays blocked while the purchase screen is shown.
        // handleBillingFlowLaunchResult unblocks it only when the launch fails.
        Hollywood.blockGLResume(true);
        BillingFlowParams flowParams = builder.build();
        // launchBillingFlow returns only the launch result. The purchase itself arrives later in
        // onPurchasesUpdated.
        BillingResult billingResult = billingClient.launchBillingFlow(activity, flowParams);
        handleBillingFlowLaunchResult(billingResult, productId);
    }

    private void createBillingClient()
    {
        // Pending purchases are enabled for one-time products, so PENDING purchases reach
        // onPurchasesUpdated. Automatic service reconnection lets the library retry a dropped
        // connection on its own, in addition to the rebuild scheduled in
        // onBillingServiceDisconnected.
        billingClient = BillingClient.newBuilder(activity)
                .setListener(this)
                .enableAutoServiceReconnection()
                .enablePendingPurchases(PendingPurchasesParams.newBuilder().enableOneTimeProducts().build())
                .build();
    }

    /**
     * Ends the connection and drops the client. While the field is null, every ready check is
     * false until createBillingClient runs again.
     */
    private void disposeBillingClient()
    {
        if (billingClient == null) return;
        billingClient.endConnection();
        billingClient = null;
    }

    /**
     * Returns the first tracked purchase for which the predicate matches the key. A null or empty
     * key returns null without scanning, so a purchase with an empty order id is never found by an
     * empty order id.
     */
    private Purchase getCurrentlyHandledPurchase(String key, BiPredicate<String, Purchase> predicate)
    {
        if (key == null || key.isEmpty()) return null;
        for (Purchase purchase : currentlyHandledPurchases)
        {
            if (predicate.test(key, purchase))
            {
                return purchase;
            }
        }
        return null;
    }

    private Purchase getCurrentlyHandledPurchaseForOrderId(String orderId)
    {
        return getCurrentlyHandledPurchase(orderId, (orderId_, purchase) -> orderId_.equals(purchase.getOrderId()));
    }

    private Purchase getCurrentlyHandledPurchaseForPurchaseToken(String purchaseToken)
    {
        return getCurrentlyHandledPurchase(purchaseToken, (token, purchase) -> token.equals(purchase.getPurchaseToken()));
    }

    public static HollywoodBillingClient getInstance()
    {
        return INSTANCE;
    }

    /**
     * Reads the stored string and splits it on runs of whitespace; a missing or blank value gives
     * an empty list. For example, a stored value of "a  b" gives [a, b]. The result is a new
     * mutable list, so markConsumptionFinishedForToken can remove entries from it.
     */
    private List<String> getPurchaseTokensWithPendingConsumption()
    {
        SharedPreferences preferences = activity.getSharedPreferences(PREFERENCES_NAME, Context.MODE_PRIVATE);
        String tokens = preferences.getString(PENDING_CONSUMPTION_KEY, "");
        if (tokens == null || tokens.trim().isEmpty())
        {
            return new ArrayList<>();
        }
        return new ArrayList<>(Arrays.asList(tokens.trim().split("\\s+")));
    }

    /**
     * Acts only on a failed launch. For ITEM_ALREADY_OWNED on an in-app product, it queries owned
     * in-app purchases and decides per purchase what to do. Any other code is reported to native
     * code as a setup failure straight away.
     */
    private void handleBillingFlowLaunchResult(BillingResult result, String productId)
    {
        int code = result.getResponseCode();
        if (code != BillingClient.BillingResponseCode.OK)
        {
            if (code == BillingClient.BillingResponseCode.ITEM_ALREADY_OWNED)
            {
                ProductDetails productDetails = getProductDetailsForProductId(productId);
                if (BillingClient.ProductType.SUBS.equals(productDetails.getProductType())) return; //This should never happen for subs because we always query actually owned subs and if they are there we always set replacement mode

                queryPurchases(BillingClient.ProductType.INAPP, (billingResult, list) -> {
                    if (!isQueryResponseValid(billingResult, list)) return;

                    // Each listed purchase is checked on its own. A PURCHASED match is handled,
                    // and a PENDING match is reported as a setup failure. Every other state, and
                    // every purchase for a different product, starts its own
                    // tryConsumingLastPurchaseForProduct query.
                    for (Purchase p : list)
                    {
                        if (p.getProducts().contains(productId))
                        {
                            if (p.getPurchaseState() == Purchase.PurchaseState.PURCHASED)
                            {
                                handlePurchase(p);
                            }
                            else if (p.getPurchaseState() == Purchase.PurchaseState.PENDING)
                            {
                                activity.runOnGLThread(() -> InappPurchaseManager.purchaseSetupFailed(BillingUtils.mapBillingResponseCodeToIAPManagerStatus(code), result.getDebugMessage(), productId));
                            }
                            else
                            {
                                tryConsumingLastPurchaseForProduct(productId);
                            }
                        }
                        else
                        {
                            tryConsumingLastPurchaseForProduct(productId);
                        }
                    }
                });
            }
            else
            {
                activity.runOnGLThread(() -> InappPurchaseManager.purchaseSetupFailed(BillingUtils.mapBillingResponseCodeToIAPManagerStatus(code), result.getDebugMessage(), productId));
            }
            // Runs right after the asynchronous query is started, not after its result arrives, so
            // GL resume is unblocked before any owned purchase is handled.
            Hollywood.blockGLResume(false);
        }
    }

    private void handlePurchase(Purchase purchase)
    {
        // Runs on every call, before the ready, paused and duplicate checks below, so native code
        // links even a skipped purchase to its metadata.
        activity.runOnGLThread(() -> InappPurchaseManager.associatePurchaseWithClosestMetadata(purchase.getProducts().get(0), purchase.getPurchaseTime(), purchase.getOrderId()));
        // While the client is down or handling is paused, nothing is tracked. The purchase comes
        // back on the next query after resumePurchaseHandling or onResume.
        if (!isBillingClientReady()) return;
        if (purchaseHandlingPaused) return;
        if (currentlyHandledPurchases.contains(purchase))
        {
            return;
        }
        int purchaseState = purchase.getPurchaseState();
        String purchaseStateAsString = BillingUtils.getPurchaseStateAsString(purchaseState);
        List<String> products = purchase.getProducts();
        int quantity = purchase.getQuantity();
        String purchaseToken = purchase.getPurchaseToken();
        // Added before the switch, so that every branch, including the verification round trip,
        // can later find the purchase by its token.
        currentlyHandledPurchases.add(purchase);
        switch (purchaseState)
        {
            case Purchase.PurchaseState.PURCHASED:
            {
                // A token whose earlier consumption failed skips verification and goes straight
                // back to consumePurchase.
                if (isConsumptionPendingForToken(purchase.getPurchaseToken()))
                {
                    consumePurchase(purchase.getPurchaseToken());
                    return ;
                }
                // An acknowledged purchase with an order id is finished here. An acknowledged
                // purchase without an order id still goes through verification.
                if (purchase.isAcknowledged())
                {
                    if (!isPromoCodeOrReward(purchase))
                    {
                        purchaseHandlingCompleted(purchase.getPurchaseToken(), "purchase already acknowledged");
                        return ;
                    }
                }
                // The product type comes from the cached details of the first product id. It stays
                // null when those details are not loaded and is passed to verification as null.
                ProductTypeWrapper productTypeWrapper = null;
                if (!purchase.getProducts().isEmpty())
                {
                    ProductDetails productDetails = getProductDetailsForProductId(purchase.getProducts().get(0));
                    if (productDetails != null)
                    {
                        productTypeWrapper = ProductTypeWrapper.findByTypeString(productDetails.getProductType());
                    }
                }
                // Verification answers through purchaseVerified or responseError, and those
                // callbacks end the handling. The purchase stays tracked until then.
                BillingVerificationManager.sVerifyPurchase(purchase, productTypeWrapper, username, this);
                return ;
            }
            // PENDING and UNSPECIFIED_STATE purchases are released at once, so a later query can
            // pick them up again.
            case Purchase.PurchaseState.PENDING:
            case Purchase.PurchaseState.UNSPECIFIED_STATE:
            {
                break;
            }
            // Any other state returns while the purchase is still in currentlyHandledPurchases.
            default:
                return ;
        }
        purchaseHandlingCompleted(purchase.getPurchaseToken(), "no handling for state " + purchaseStateAsString);
    }

    private boolean isBillingClientReady()
    {
        return billingClient != null && billingClient.isReady();
    }

    /**
     * Reads SharedPreferences on every call; no copy of the token list is kept in memory.
     */
    private boolean isConsumptionPendingForToken(String purchaseToken)
    {
        return getPurchaseTokensWithPendingConsumption().contains(purchaseToken);
    }

    public static boolean isInitialized()
    {
        return INSTANCE != null;
    }

    /**
     * A null or empty order id counts as a promo code or reward. reportSingularRevenue skips such
     * purchases, and handlePurchase verifies them even when they are already acknowledged.
     */
    private static boolean isPromoCodeOrReward(@NonNull Purchase purchase)
    {
        return purchase.getOrderId() == null || purchase.getOrderId().isEmpty();
    }

    /**
     * Only the response code decides the result. The list is not inspected, so callers iterate it
     * as the library gave it.
     */
    private boolean isQueryResponseValid(BillingResult billingResult, List<Purchase> list)
    {
        int code = billingResult.getResponseCode();
        if (code != BillingClient.BillingResponseCode.OK)
        {
            String codeString = BillingUtils.getBillingResponseCodeAsString(code);
            return false;
        }
        return true;
    }

    /**
     * Rebuilds the stored string without the token. Example: stored "a b c" with b removed gives
     * [a, c], joined as "a c " and trimmed to "a c". List.remove drops only the first match. apply
     * updates the in-memory preferences at once, so the next read already sees the new value.
     */
    private void markConsumptionFinishedForToken(String purchaseToken)
    {
        if (!isConsumptionPendingForToken(purchaseToken)) return;
        List<String> tokens = getPurchaseTokensWithPendingConsumption();
        tokens.remove(purchaseToken);
        StringBuilder builder = new StringBuilder();
        for (String token : tokens)
        {
            builder.append(token).append(" ");
        }

        String tokensString = builder.toString().trim();
        SharedPreferences preferences = activity.getSharedPreferences(PREFERENCES_NAME, Context.MODE_PRIVATE);
        String oldTokens = preferences.getString(PENDING_CONSUMPTION_KEY, "");
        preferences.edit().putString(PENDING_CONSUMPTION_KEY, tokensString).apply();
    }

    /**
     * Appends the token after a space and trims the result. Example: an empty stored value plus
     * token x gives " x", which trims to "x"; a stored "a" gives "a x". The check above keeps a
     * token from being stored twice.
     */
    private void markConsumptionPendingForToken(String purchaseToken)
    {
        if (isConsumptionPendingForToken(purchaseToken)) return;
        SharedPreferences preferences = activity.getSharedPreferences(PREFERENCES_NAME, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = preferences.edit();
        String tokens = preferences.getString(PENDING_CONSUMPTION_KEY, "");
        tokens += " " + purchaseToken;
        tokens = tokens.trim();
        editor.putString(PENDING_CONSUMPTION_KEY, tokens);
        editor.apply();
    }

    /**
     * For a known purchase, handling is ended first, then one purchaseFailed report per product id
     * goes to the GL thread with the purchase time. With no purchase, a single report is sent with
     * an empty product id and time 0.
     */
    private void purchaseFailed(Purchase purchase, int status, String reason)
    {
        if (purchase != null)
        {
            purchaseHandlingCompleted(purchase.getPurchaseToken(), reason);
        }
        if (purchase != null)
        {
            long purchaseTime = purchase.getPurchaseTime();
            for (String productId : purchase.getProducts())
            {
                activity.runOnGLThread(() -> InappPurchaseManager.purchaseFailed(status, productId, reason, purchaseTime));
            }
        }
        else
        {
            activity.runOnGLThread(() -> InappPurchaseManager.purchaseFailed(status, "", reason, 0));
        }
    }

    private void purchaseFailedWithBillingResponseCode(Purchase purchase, int code)
    {
        // The reason carries both the code's name and its raw number in parentheses, while the
        // status is the code mapped to the manager's own status values.
        purchaseFailed(purchase, BillingUtils.mapBillingResponseCodeToIAPManagerStatus(code), "billing failed with response code " + BillingUtils.getBillingResponseCodeAsString(code) + " (" + code + ")");
    }

    private void purchaseFailedWithVerificationStatus(Purchase purchase, int status)
    {
        purchaseFailed(purchase, BillingUtils.mapVerificationStatusToIAPManagerStatus(status), "verification failed with status " + BillingUtils.getVerificationStatusAsString(status) + " (" + status + ")");
    }

    /**
     * Removes the tracked purchase whose token matches. An unknown token is ignored, so calling
     * this twice for the same token does no harm.
     */
    private void purchaseHandlingCompleted(String purchaseToken, String reason)
    {
        Purchase p = getCurrentlyHandledPurchaseForPurchaseToken(purchaseToken);
        if (p != null)
        {
            currentlyHandledPurchases.remove(p);
            p.getPackageName();
        }
    }

    /**
     * Starts both queries one after the other without waiting. Each result list goes to
     * handlePurchases on its own.
     */
    private void queryAndHandleAllPurchases()
    {
        queryAndHandlePurchases(BillingClient.ProductType.INAPP);
        queryAndHandlePurchases(BillingClient.ProductType.SUBS);
    }

    private void queryAndHandlePurchases(String type)
    {
        queryPurchases(type, (billingResult, list) -> {
            if (!isQueryResponseValid(billingResult, list)) return;
            handlePurchases(list);
        });
    }

    /**
     * Collects, per map, the ids whose details are still null and requests them. It calls the
     * public queryProductDetails, which resets both received flags, so native code is updated
     * again only after both types respond anew.
     */
    private void queryMissingProductDetails()
    {
        if (!isBillingClientReady()) return;
        List<String> missingInApps = new ArrayList<>();
        inappProductDetailsMap.forEach((sku, productDetails) -> {
            if (productDetails == null)
            {
                missingInApps.add(sku);
            }
        });
        List<String> missingSubs = new ArrayList<>();
        subsProductDetailsMap.forEach((sku, productDetails) -> {
            if (productDetails == null)
            {
                missingSubs.add(sku);
            }
        });
        queryProductDetails(missingInApps, missingSubs);
    }

    /**
     * Records each unseen id with a null value, so queryMissingProductDetails can request it
     * again, and leaves already loaded details in place. Returns false when the client is not
     * ready or the list is empty; ids are still recorded when the client is not ready.
     */
    private boolean queryProductDetails(List<String> productIds, ProductTypeWrapper type)
    {
        List<String> orderedProductIds = new ArrayList<>(productIds);
        orderedProductIds.toString();
        List<QueryProductDetailsParams.Product> products = new ArrayList<>();
        // Only SUB selects subscriptions; any other wrapper value, including null, is treated as
        // in-app.
        String productType = type == ProductTypeWrapper.SUB ? BillingClient.ProductType.SUBS : BillingClient.ProductType.INAPP;
        Map<String, ProductDetails> mapToUpdate = type == ProductTypeWrapper.SUB ? subsProductDetailsMap : inappProductDetailsMap;
        for (String id : orderedProductIds)
        {
            if (!mapToUpdate.containsKey(id))
            {
                mapToUpdate.put(id, null);
            }
            QueryProductDetailsParams.Product product = QueryProductDetailsParams.Product.newBuilder()
                    .setProductId(id)
                    .setProductType(productType)
                    .build();
            products.add(product);
        }
        if (isBillingClientReady() && !products.isEmpty())
        {
            QueryProductDetailsParams params = QueryProductDetailsParams.newBuilder()
                    .setProductList(products)
                    .build();
            // The response is delivered to onProductDetailsResponse.
            billingClient.queryProductDetailsAsync(params, this);
            return true;
        }
        return false;
    }

    /**
     * When the client is not ready, the listener is never called.
     */
    private void queryPurchases(String productType, PurchasesResponseListener listener)
    {
        if (!isBillingClientReady()) return;

        QueryPurchasesParams params = QueryPurchasesParams.newBuilder()
                .setProductType(productType)
                .build();
        billingClient.queryPurchasesAsync(params, listener);
    }

    /**
     * The old client is ended before a new one is built, so the connection started here belongs to
     * the new client only.
     */
    private void recreateAndConnectBillingClient()
    {
        disposeBillingClient();
        createBillingClient();
        connectBillingClient();
    }

    /**
     * Runs on the GL thread, with balances read there. It reports only paid purchases whose
     * details are loaded: in-app purchases as revenue, and subscriptions as a "subscribed" event
     * carrying the product id, token and balances but no amount.
     */
    private void reportSingularRevenue(Purchase purchase, int moneyBalance, int gemsBalance)
    {
        if (purchase != null && !purchase.getProducts().isEmpty() && !isPromoCodeOrReward(purchase)) {
            ProductDetails productDetails = getProductDetailsForProductId(purchase.getProducts().get(0));
            if (productDetails != null)
            {
                if (productDetails.getProductType().equals(BillingClient.ProductType.INAPP)) {
                    ProductDetails.OneTimePurchaseOfferDetails offerDetails = productDetails.getOneTimePurchaseOfferDetails();
                    if (offerDetails != null) {
                        String currency = offerDetails.getPriceCurrencyCode();
                        // Example: 1,990,000 micros at quantity 2 gives 1.99 × 2 = 3.98. A
                        // quantity below 1 is counted as 1.
                        double amount = (offerDetails.getPriceAmountMicros() / 1_000_000.0) * Math.max(1, purchase.getQuantity());
                        Singular.revenue(currency, amount, purchase, MapOfPairKt.mapOfEntry("balance", MapOfTwoPairsKt.mapOfTwoEntries("money", moneyBalance, "gems", gemsBalance)));
                    }
                }
                else if (productDetails.getProductType().equals(BillingClient.ProductType.SUBS)) {
                    Singular.eventJSON("subscribed",
                            new JSONObject(MapOfThreePairsKt.mapOfThreeEntries(
                                    "product_id",
                                    productDetails.getProductId(),
                                    "transaction_id",
                                    purchase.getPurchaseToken(),
                                    "balance",
                                    MapOfTwoPairsKt.mapOfTwoEntries("money", moneyBalance, "gems", gemsBalance)
                            )));
                }
            }
        }
    }

    /**
     * Queries the in-app purchases and reports a failed purchase setup if none of them belongs to the given product.
     * @param productId the product that was reported as already owned
     */
    private void tryConsumingLastPurchaseForProduct(String productId)
    {
        // A null or empty id returns before any query is made.
        if (productId == null || productId.isEmpty()) return;
        queryPurchases(BillingClient.ProductType.INAPP, (billingResult, list) -> {
            if (!isQueryResponseValid(billingResult, list)) return;
            // Any owned in-app purchase for the product ends the check silently. Only when none is
            // found is a setup failure reported, using the status mapped from ITEM_ALREADY_OWNED.
            for (Purchase p : list)
            {
                if (p.getProducts().contains(productId))
                {
                    return;
                }
            }
            activity.runOnGLThread(() -> InappPurchaseManager.purchaseSetupFailed(BillingUtils.mapBillingResponseCodeToIAPManagerStatus(BillingClient.BillingResponseCode.ITEM_ALREADY_OWNED), "Item already owned, but no active purchase token was returned by Google Play Billing", productId));
        });
    }

    // -------------------------------------------------------- //
    // --								LOGS 							-- //
    // --------------------------------------------------------//

    private void logReceivedDetails(List<ProductDetails> list)
    {
        if (list != null && !list.isEmpty())
        {
            for (ProductDetails details : list)
            {
                details.getProductId();
                details.toString();
            }
        }
    }

    // -------------------------------------------------------- //
    // --							NATIVE COMMUNICATION							-- //
    // --------------------------------------------------------//

    private void updateProductDetailsInNative()
    {
        // Merges both maps, drops ids whose details have not arrived, and places each converted
        // product under "products". Any exception while building the JSON is swallowed, so native
        // code simply gets no update.
        try
        {
            List<ProductDetails> list = Stream.concat(inappProductDetailsMap.entrySet().stream(), subsProductDetailsMap.entrySet().stream()).filter(e -> e.getValue() != null).map(Map.Entry::getValue).collect(Collectors.toList());
            JsonObject object = new JsonObject();
            JsonArray array = new JsonArray();
            for (ProductDetails productDetails : list)
            {
                JsonObject product = BillingUtils.productDetailsToJsonObject(productDetails);
                array.add(product);
            }
            object.add("products", array);
            activity.runOnGLThread(() -> InappPurchaseManager.skuDataReceived(object.toString()));
        }
        catch (Exception e)
        {

        }
    }

    /**
     * The in-app map is checked first. A key that is present there with a null value returns null
     * without looking at subscriptions. Unknown, null or empty ids return null.
     */
    public ProductDetails getProductDetailsForProductId(String productId)
    {
        if (productId == null || productId.isEmpty())
        {
            return null;
        }
        if (inappProductDetailsMap.containsKey(productId))
        {
            return inappProductDetailsMap.get(productId);
        }
        else if (subsProductDetailsMap.containsKey(productId))
        {
            return subsProductDetailsMap.get(productId);
        }
        return null;
    }

    /**
     * Does nothing while paused. handlePurchase repeats the paused check for callers that reach it
     * directly.
     */
    public void handlePurchases(List<Purchase> purchases)
    {
        if (purchaseHandlingPaused) return;
        if (purchases == null) return;
        for (Purchase p : purchases)
        {
            handlePurchase(p);
        }
    }

    /**
     * When the client is not ready, the purchase fails with status 8 and the client is rebuilt.
     * When the product has no details, it fails with status 9 and missing details are requested.
     * In neither case is the purchase retried.
     */
    public void initiatePurchase(String productId, String username)
    {
        if (!isBillingClientReady())
        {
            purchaseFailed(null, 8, "billing client not ready");
            recreateAndConnectBillingClient();
            return;
        }

        // Kept for continueInitiatingPurchase and for every later verification started by
        // handlePurchase.
        this.username = username;
        ProductDetails productDetails = getProductDetailsForProductId(productId);
        if (productDetails == null)
        {
            purchaseFailed(null, 9, "product details unavailable for product: " + productId);
            queryMissingProductDetails();
            return;
        }

        ProductDetailsParams.Builder paramsBuilder = ProductDetailsParams.newBuilder()
                .setProductDetails(productDetails);
        BillingFlowParams.Builder flowBuilder = BillingFlowParams.newBuilder();
        boolean isSubscription = productDetails.getProductType().equals(ProductType.SUBS);
        if (isSubscription)
        {
            // The first subscription offer listed is the one used.
            String offerToken = productDetails.getSubscriptionOfferDetails().get(0).getOfferToken();
            paramsBuilder.setOfferToken(offerToken);
            flowBuilder.setProductDetailsParamsList(ListOfKt.singletonList(paramsBuilder.build()));
            // Owned subscriptions are queried first, so that a new subscription replaces the
            // newest owned one.
            queryPurchases(ProductType.SUBS, (billingResult, list) -> {
                if (list.size() >= 1)
                {
                    // Picks the purchase with the greatest purchase time; for example, times 100
                    // and 250 pick the second. Its token is replaced with CHARGE_FULL_PRICE.
                    Purchase lastPurchase = list.get(0);
                    for (Purchase purchase : list)
                    {
                        if (purchase.getPurchaseTime() > lastPurchase.getPurchaseTime())
                        {
                            lastPurchase = purchase;
                        }
                    }
                    BillingFlowParams.SubscriptionUpdateParams updateParams = BillingFlowParams.SubscriptionUpdateParams.newBuilder()
                            .setOldPurchaseToken(lastPurchase.getPurchaseToken())
                            .setSubscriptionReplacementMode(BillingFlowParams.SubscriptionUpdateParams.ReplacementMode.CHARGE_FULL_PRICE)
                            .build();
                    flowBuilder.setSubscriptionUpdateParams(updateParams);
                }
                // Runs whether or not a subscription is owned, so a first subscription launches
                // without update params.
                continueInitiatingPurchase(flowBuilder, productId, productDetails);
            });
            return;
        }
        else
        {
            flowBuilder.setProductDetailsParamsList(ListOfKt.singletonList(paramsBuilder.build()));
        }
        continueInitiatingPurchase(flowBuilder, productId, productDetails);
    }

    @Override
    public void onBillingServiceDisconnected()
    {
        // Schedules a full rebuild 10 seconds later on the main thread. The rebuild replaces the
        // client rather than reconnecting the old one.
        handler.postDelayed(this::recreateAndConnectBillingClient, RECONNECT_DELAY_MILLIS);
    }

    @Override
    public void onBillingSetupFinished(@NonNull BillingResult billingResult)
    {
        int code = billingResult.getResponseCode();
        String message = billingResult.getDebugMessage();
        if (code != BillingClient.BillingResponseCode.OK)
        {
            Log.wtf(TAG, "failed to set up billing client");
            return ;
        }
        // Ids recorded by queryProductDetails calls made before the client was ready still have
        // null values, so this is when they are actually requested.
        queryMissingProductDetails();
    }

    /**
     * Each request holds a single product type, so the type of the first entry decides which map
     * and flag are updated. Once both flags are true, details go to native code and owned
     * purchases are queried. A later response of either type repeats both steps until the flags
     * are reset.
     */
    @Override
    public void onProductDetailsResponse(@NonNull BillingResult billingResult, @NonNull QueryProductDetailsResult queryProductDetailsResult)
    {
        if (billingResult.getResponseCode() != BillingResponseCode.OK)
        {
            // Called directly on the callback thread, unlike the other native calls, which go
            // through runOnGLThread.
            InappPurchaseManager.skuQuerryFailed(billingResult.getResponseCode(), billingResult.getDebugMessage());
            return ;
        }
        List<ProductDetails> list = queryProductDetailsResult.getProductDetailsList();
        // An empty list leaves the received flag for that type unset, so the step that needs both
        // flags does not run.
        if (list == null || list.isEmpty()) return ;

        String productType = list.get(0).getProductType();
        Map<String, ProductDetails> mapToUpdate = productType.equals(ProductType.SUBS) ? subsProductDetailsMap : inappProductDetailsMap;
        if (productType.equals(ProductType.SUBS))
        {
            receivedSubsDetails = true;

        }
        else
        {
            receivedInappDetails = true;
        }
        for (ProductDetails details : list)
        {
            mapToUpdate.put(details.getProductId(), details);
        }

        if (receivedSubsDetails && receivedInappDetails)
        {
            updateProductDetailsInNative();
            queryAndHandleAllPurchases();
        }
    }

    @Override
    public void onPurchasesUpdated(@NonNull BillingResult billingResult, @Nullable List<Purchase> purchases)
    {
        int code = billingResult.getResponseCode();
        String message = billingResult.getDebugMessage();
        switch (code)
        {
            // OK and ITEM_ALREADY_OWNED both pass each delivered purchase to handlePurchase, where
            // tracking and verification begin.
            case BillingResponseCode.OK:
            case BillingResponseCode.ITEM_ALREADY_OWNED:
            {
                if (purchases != null)
                {
                    for (Purchase p : purchases)
                    {
                        handlePurchase(p);
                    }
                }
                break;
            }
            case BillingResponseCode.DEVELOPER_ERROR:
            {
                if (purchases != null)
                {
                    for (Purchase p : purchases)
                    {
                        Objects.toString(p.getProducts());
                        BillingUtils.getPurchaseStateAsString(p.getPurchaseState());
                    }
                }
                break;
            }
            default:
            {
                // Without purchases, report the failure only if no verification is still in progress shortly after
                if (purchases == null || purchases.isEmpty()) {
                    // Waits 80 ms before checking whether a verification is in progress; the
                    // failure is reported only if none is.
                    handler.postDelayed(() -> {
                        if (!BillingVerificationManager.isPurchaseVerificationInProgress()) {
                            purchaseFailedWithBillingResponseCode(null, code);
                        }
                    }, 80);
                    return;
                }
                // Each listed purchase is failed with the code, which also ends its handling.
                for (Purchase p : purchases) {
                    purchaseFailedWithBillingResponseCode(p, code);
                }
            }
        }
    }

    public void onResume()
    {
        // Re-queries purchases only after both detail types have arrived, since handling reads the
        // product types from the maps.
        if (isBillingClientReady() && receivedInappDetails && receivedSubsDetails)
        {
            queryAndHandleAllPurchases();
        }
    }

    public void pausePurchaseHandling()
    {
        // Checked by handlePurchases, handlePurchase and purchaseVerified. A verification that
        // returns while paused ends handling without reporting anything to native code.
        purchaseHandlingPaused = true;
    }

    /**
     * Looks up the tracked purchase by order id first, then by token, and drops an answer for an
     * untracked purchase. A verified purchase is reported on the GL thread and then consumed if
     * in-app or acknowledged if a subscription. When the type is unknown, the purchase stays
     * tracked.
     */
    @Override
    public void purchaseVerified(VerificationPurchaseResponse response)
    {
        String orderId = response.getTransactionId();
        Purchase purchaseForOrderId = getCurrentlyHandledPurchaseForOrderId(orderId);
        Purchase purchase = purchaseForOrderId != null ? purchaseForOrderId : getCurrentlyHandledPurchaseForPurchaseToken(response.getPurchaseToken());
        if (purchase == null)
        {
            response.getPurchaseToken();
            return ;
        }
        String purchaseToken = purchase.getPurchaseToken();
        if (purchaseHandlingPaused)
        {
            purchaseHandlingCompleted(purchaseToken, "purchase handling paused, stopped handling");
            return ;
        }
        if (!response.isVerified())
        {
            response.getProductId();
            response.getDescription();
            purchaseFailedWithVerificationStatus(purchase, response.getStatus());
            // For status 100, the purchase was already released by
            // purchaseFailedWithVerificationStatus, so handlePurchase tracks it anew and sends it
            // to verification again.
            if (response.getStatus() == 100)
            {
                handlePurchase(purchase);
            }
            return ;
        }
        ProductTypeWrapper productTypeWrapper = null;
        if (!purchase.getProducts().isEmpty())
        {
            ProductDetails productDetails = getProductDetailsForProductId(purchase.getProducts().get(0));
            if (productDetails != null)
            {
                productTypeWrapper = ProductTypeWrapper.findByTypeString(productDetails.getProductType());
            }
        }
        // Copied into an effectively final local so the lambda below can capture it.
        ProductTypeWrapper finalProductTypeWrapper = productTypeWrapper;
		String productId = response.getProductId();
		long purchaseTime = purchase.getPurchaseTime();
        // Balances are read inside the same GL task that reports the purchase, then passed to
        // reportSingularRevenue.
        activity.runOnGLThread(() -> {
            int moneyBalance = InappPurchaseManager.getPlayerMoneyBalance();
            int gemsBalance = InappPurchaseManager.getPlayerGemsBalance();
            if (finalProductTypeWrapper == ProductTypeWrapper.SUB)
            {
                // Subscriptions are reported with an empty description and in-app purchases with
                // the verification description; both use status 0.
                InappPurchaseManager.subscriptionReceived(0, productId, "", orderId, purchaseTime);
            }
            else
            {
                InappPurchaseManager.purchaseCompleted(0, productId, response.getDescription(), orderId, purchaseTime);
            }
            reportSingularRevenue(purchase, moneyBalance, gemsBalance);
        });
        // Consumption or acknowledgement starts right after the GL task is posted, not after it
        // has run.
        if (productTypeWrapper == ProductTypeWrapper.IN_APP)
        {
            consumePurchase(purchaseToken);
        }
        else if (productTypeWrapper == ProductTypeWrapper.SUB)
        {
            acknowledgePurchase(purchaseToken);
        }
        else
        {
			Objects.toString(productTypeWrapper);
        }
    }

    /**
     * A token takes priority over an order id. With neither, or with no tracked match, the failure
     * is reported without a purchase, so native code gets an empty product id.
     */
    @Override
    public void responseError(int status, String purchaseToken, String orderId)
    {
        BillingUtils.getVerificationStatusAsString(status);
        Purchase purchase = null;
        if (purchaseToken != null && !purchaseToken.isEmpty())
        {
            purchase = getCurrentlyHandledPurchaseForPurchaseToken(purchaseToken);
        }
        else if (orderId != null && !orderId.isEmpty())
        {
            purchase = getCurrentlyHandledPurchaseForOrderId(orderId);
        }
        purchaseFailedWithVerificationStatus(purchase, status);
    }

    /**
     * Calls made while handling is already running do nothing. The first call after a pause
     * queries both purchase types.
     */
    public void resumePurchaseHandling()
    {
        if (!purchaseHandlingPaused) return;
        purchaseHandlingPaused = false;
        queryAndHandleAllPurchases();
    }

    /**
     * Resets both received flags before requesting, so native updates and purchase handling wait
     * for fresh responses of both types. Because &= does not short-circuit, both requests are
     * attempted. The result is true only if both were sent; an empty id list or a client that is
     * not ready makes it false.
     */
    public boolean queryProductDetails(List<String> inappIds, List<String> subsIds)
    {
        receivedSubsDetails = false;
        receivedInappDetails = false;
        boolean success = true;
        success &= queryProductDetails(inappIds, ProductTypeWrapper.IN_APP);
        success &= queryProductDetails(subsIds, ProductTypeWrapper.SUB);
        return success;
    }
}
