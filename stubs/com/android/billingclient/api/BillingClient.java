/*
 * Stands in for Play Billing's BillingClient (com.android.billingclient.api): a client of the Play
 * Store stand-in, host.billing.PlayStore. Connecting succeeds; product and purchase queries, purchase
 * flows, consumption and acknowledgement are answered by that store, and each answer reaches its
 * listener on the main thread, as Play Billing's do. Every request is printed with its answer.
 */
package com.android.billingclient.api;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;

import host.Sandbox;
import host.billing.PlayStore;

public class BillingClient {
    private final Context mContext;
    private final PurchasesUpdatedListener mListener;
    private final Handler mMainHandler = new Handler(Looper.getMainLooper());
    private volatile int mConnectionState = ConnectionState.DISCONNECTED;

    private BillingClient(Context context, PurchasesUpdatedListener listener) {
        mContext = context;
        mListener = listener;
    }

    public @interface BillingResponseCode {
        int FEATURE_NOT_SUPPORTED = -2;
        int SERVICE_DISCONNECTED = -1;
        int OK = 0;
        int USER_CANCELED = 1;
        int SERVICE_UNAVAILABLE = 2;
        int BILLING_UNAVAILABLE = 3;
        int ITEM_UNAVAILABLE = 4;
        int DEVELOPER_ERROR = 5;
        int ERROR = 6;
        int ITEM_ALREADY_OWNED = 7;
        int ITEM_NOT_OWNED = 8;
        int NETWORK_ERROR = 12;
    }

    public @interface ConnectionState {
        int DISCONNECTED = 0;
        int CONNECTING = 1;
        int CONNECTED = 2;
        int CLOSED = 3;
    }

    public @interface ProductType {
        String INAPP = "inapp";
        String SUBS = "subs";
    }

    public static Builder newBuilder(Context context) {
        return new Builder(context);
    }

    public int getConnectionState() {
        return mConnectionState;
    }

    public boolean isReady() {
        return mConnectionState == ConnectionState.CONNECTED;
    }

    public void startConnection(BillingClientStateListener listener) {
        Sandbox.standIn("BillingClient.startConnection");
        mConnectionState = ConnectionState.CONNECTING;
        mMainHandler.post(() -> {
            if (mConnectionState != ConnectionState.CONNECTING) return;
            mConnectionState = ConnectionState.CONNECTED;
            listener.onBillingSetupFinished(result(BillingResponseCode.OK));
        });
    }

    public void endConnection() {
        Sandbox.standIn("BillingClient.endConnection");
        mConnectionState = ConnectionState.CLOSED;
    }

    public void queryProductDetailsAsync(QueryProductDetailsParams params, ProductDetailsResponseListener listener) {
        List<String> asked = new ArrayList<>();
        List<ProductDetails> found = new ArrayList<>();
        for (QueryProductDetailsParams.Product product : params.products) {
            asked.add(product.productId + " (" + product.productType + ")");
            String json = PlayStore.productDetails(product.productId, product.productType);
            if (json == null) continue;
            try {
                found.add(new ProductDetails(json));
            } catch (JSONException e) {
                throw new IllegalStateException("the store's details of " + product.productId + " are no JSON", e);
            }
        }
        Sandbox.standIn("BillingClient.queryProductDetailsAsync", asked, found.size() + " found");
        mMainHandler.post(() -> listener.onProductDetailsResponse(result(BillingResponseCode.OK), new QueryProductDetailsResult(found)));
    }

    public void queryPurchasesAsync(QueryPurchasesParams params, PurchasesResponseListener listener) {
        List<Purchase> owned = PlayStore.purchases(params.productType);
        Sandbox.standIn("BillingClient.queryPurchasesAsync", params.productType, owned.size() + " owned");
        mMainHandler.post(() -> listener.onQueryPurchasesResponse(result(BillingResponseCode.OK), owned));
    }

    public BillingResult launchBillingFlow(Activity activity, BillingFlowParams params) {
        String productId = params.productDetailsParamsList.get(0).productDetails.getProductId();
        String replaced = params.subscriptionUpdateParams == null ? null : params.subscriptionUpdateParams.oldPurchaseToken;
        List<Purchase> bought = new ArrayList<>();
        int code = PlayStore.purchase(productId, replaced, mContext.getPackageName(), bought);
        Sandbox.standIn("BillingClient.launchBillingFlow", productId, message(code)
                + (bought.isEmpty() ? "" : bought.get(0).getPurchaseState() == Purchase.PurchaseState.PENDING ? ", unpaid: pending" : ", paid"));
        if (code == BillingResponseCode.OK) {
            mMainHandler.post(() -> mListener.onPurchasesUpdated(result(BillingResponseCode.OK), bought));
        }
        return result(code);
    }

    public void consumeAsync(ConsumeParams params, ConsumeResponseListener listener) {
        int code = PlayStore.consume(params.getPurchaseToken());
        Sandbox.standIn("BillingClient.consumeAsync", params.getPurchaseToken(), message(code));
        mMainHandler.post(() -> listener.onConsumeResponse(result(code), params.getPurchaseToken()));
    }

    public void acknowledgePurchase(AcknowledgePurchaseParams params, AcknowledgePurchaseResponseListener listener) {
        int code = PlayStore.acknowledge(params.getPurchaseToken());
        Sandbox.standIn("BillingClient.acknowledgePurchase", params.getPurchaseToken(), message(code));
        mMainHandler.post(() -> listener.onAcknowledgePurchaseResponse(result(code)));
    }

    private static BillingResult result(int code) {
        return BillingResult.newBuilder().setResponseCode(code).setDebugMessage(code == BillingResponseCode.OK ? "" : message(code)).build();
    }

    private static String message(int code) {
        switch (code) {
            case BillingResponseCode.OK: return "OK";
            case BillingResponseCode.ITEM_UNAVAILABLE: return "Item is not available for purchase.";
            case BillingResponseCode.ITEM_ALREADY_OWNED: return "Item is already owned.";
            case BillingResponseCode.ITEM_NOT_OWNED: return "Item is not owned by the user.";
            default: return "response code " + code;
        }
    }

    public static final class Builder {
        private final Context mContext;
        private PurchasesUpdatedListener mListener;

        private Builder(Context context) {
            mContext = context;
        }

        public Builder setListener(PurchasesUpdatedListener listener) {
            mListener = listener;
            return this;
        }

        public Builder enableAutoServiceReconnection() {
            return this;
        }

        public Builder enablePendingPurchases(PendingPurchasesParams params) {
            return this;
        }

        public BillingClient build() {
            return new BillingClient(mContext, mListener);
        }
    }
}
