/*
 * Connects the in-app billing helper to the game's purchase layer and hands every outcome to
 * InappPurchaseManager on the GL thread via runOnGLThread. Construction registers with
 * VerificationManager and starts asynchronous helper setup; querryInventoryAndSKUs does nothing
 * until that setup has reported success. A query merges requested SKUs with Syrira replacement
 * SKUs, and its listener prunes mProductIds, reports product data as one string and consumes or
 * reports owned items. initiatePurchase fetches a payload first and then launches the flow; the
 * finish listener checks the SKU against mProductIds and reports a subscription or consumes, and
 * the consume listener reports completion, consumes the payload and tracks the price.
 */
package org.torbezo.hollywood.purchase;

import android.content.Intent;
import android.widget.Toast;

import com.google.gson.i_2;
import com.syrira.syriraSDK.Syrira;

import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Vector;

import org.cocos2dx.lib.Cocos2dxActivity;
import org.torbezo.hollywood.Hollywood;
import org.torbezo.hollywood.SyriraWrapper;
import org.torbezo.hollywood.purchase.util.IabHelper;
import org.torbezo.hollywood.purchase.util.IabResult;
import org.torbezo.hollywood.purchase.util.Inventory;
import org.torbezo.hollywood.purchase.util.Purchase;
import org.torbezo.hollywood.purchase.util.SkuDetails;
import org.torbezo.hollywood.purchase.verification.VerificationManager;

/**
 * One manager is expected per activity; sInstance and mInventory are static, so a newer instance
 * or a newer query replaces what an older one stored.
 */
public class NAPurchaseManager {
    static String sLogTag = "InApp";
    /**
     * Set by the constructor, so it always refers to the most recently constructed manager.
     */
    static NAPurchaseManager sInstance;
    static final boolean USE_LOG = true;
    /**
     * Request code passed to both purchase flows; handleActivityResult forwards activity results
     * to the helper, which receives this code with them.
     */
    static final int RC_REQUEST = 10001;
    /**
     * Divisor for micro-unit prices, e.g. "4990000" becomes 4.99.
     */
    static final int MICROS = 1000000;
    /**
     * Written by the main inventory listener on every callback, null included, and read by the
     * consume listener to look up prices for tracking.
     */
    static Inventory mInventory;

    Cocos2dxActivity mActivity;
    IabHelper mHelper;
    /**
     * Becomes true only in the setup callback after a successful result; the query entry point
     * returns early while it is false.
     */
    boolean mSetupSuccess;
    /**
     * The requested SKUs plus any replacement SKUs; after a successful query it holds only those
     * with details, and purchases and consumption are matched against it.
     */
    Vector<String> mProductIds;
    /**
     * Replacement SKU to original SKU; rebuilt on each query that gets past the setup checks, and
     * left empty for non-Google-store builds.
     */
    Map<String, String> optimizedToOriginalSku;

    String mGameName;
    String mUdid;
    /**
     * Used as the only product id when the space-separated id string is empty.
     */
    static String mTestIapId = "d1";
    /**
     * Copied from the sandbox flag; it turns on helper debug logging and keeps SKUs starting with
     * "android.test" in the product list.
     */
    boolean mDebug;

    // Logging is disabled
    private static void log(String logLine) {
    }

    /**
     * Translates a billing, helper or verification code into a fail type and posts it; the table
     * is rebuilt on each call.
     */
    private void jPurchaseFailed(final int type, final String productId, final String transactionId, final long timeStamp) {
        // Map billing / helper response codes to the fail types used by native code
        Map<Integer, Integer> codes=new HashMap<>();
        codes.put(1, 6);
        codes.put(4, 2);
        codes.put(-1001, 2);
        codes.put(-1003, 4);
        codes.put(-1005, 6);
        codes.put(2, 4);
        codes.put(99, 4);
        codes.put(100, 3);
        codes.put(102, 4);
        codes.put(103, 4);

        // Codes with no entry become 1; for example, type -1005 gives 6, while type 7 or 6 gives
        // 1.
        final int failType = codes.containsKey(type) ? codes.get(type) : 1;

        mActivity.runOnGLThread( () -> InappPurchaseManager.purchaseFailed(failType, productId, transactionId, timeStamp));
    }

    /**
     * Starts setup without waiting for it, so callers cannot query until the setup callback has
     * set mSetupSuccess.
     */
    public NAPurchaseManager(Cocos2dxActivity activity, String game, String udid, boolean sandbox, String serviceName) {
        sInstance = this;
        setActivity(activity);
        mSetupSuccess = false;
        mProductIds = new Vector<>();
        mGameName = game;
        mUdid = udid;
        mDebug = sandbox;
        sLogTag = serviceName;

        // Runs before the helper is created, so VerificationManager already has the game name,
        // package and udid when this class first requests a payload.
        VerificationManager.setup(mGameName, activity.getPackageName(), mUdid);

        {
            log("IAP: Creating IAB helper.");
            mHelper = new IabHelper(activity);

            // enable debug logging (for a production application, you should set this to false).
            mHelper.enableDebugLogging(mDebug);

            // Start setup. This is asynchronous and the specified listener
            // will be called once setup completes.
            log("IAP: Starting setup.");
            mHelper.startSetup(new IabHelper.OnIabSetupFinishedListener() {
                public void onIabSetupFinished(IabResult result) {
                    log("IAP: Setup finished.");
                    if (!result.isSuccess()) {
                        final int errorCode = result.getResponse();
                        final String errorString = result.getMessage();
                        // The setup failure goes to InappPurchaseManager with an empty third
                        // argument; mSetupSuccess stays false, so later queries return silently.
                        mActivity.runOnGLThread(() -> InappPurchaseManager.purchaseSetupFailed(errorCode, errorString,""));
                        return;
                    }

                    // If cleanup disposed the helper before setup finished, success is not
                    // recorded.
                    if (mHelper == null) return;

                    // IAB is fully set up.
                    mSetupSuccess = true;
                    log("IAP: Setup successful.");
                }
            });

        }

    }

    /**
     * Nulling mHelper makes every listener below return early, so callbacks arriving after
     * disposal report nothing.
     */
    public void cleanup() {
        log("IAP: Destroying helper.");
        if (mHelper != null) {
            mHelper.dispose();
            mHelper = null;
        }
        mProductIds.clear();
    }

    void setActivity(Cocos2dxActivity activity) {
        mActivity = activity;
    }

    /**
     * Splits on single spaces, e.g. "gems coins" gives [gems, coins]; an empty string gives [d1].
     */
    public void querryInventoryAndSKUs(String productIds, String udid) {
        // Copy productId string into vector
        if (productIds.isEmpty())
            productIds = mTestIapId;

        final List<String> l = Arrays.asList(productIds.split(" "));
        Vector<String> pids = new Vector<>(l.size());
        pids.addAll(l);

        log("IAP: Static retrieving SKU details for products:" + productIds);

        querryInventoryAndSKUs(pids, udid);
    }

    public void querryInventoryAndSKUs(Vector<String> productIds, String udid) {
        log("IAP: Retrieving SKU details.");

        // These checks run before mProductIds is touched, so a call made too early leaves the
        // previous list and map untouched.
        if ((mActivity == null) || (mHelper == null)) return;
        // IAP setup was not successful, so we can't proceed with querying skus
        if (!mSetupSuccess) return;

        // Copy productIds to local collection
        mProductIds.clear();
        // The list restarts from the request here; replacement SKUs are appended to it in the loop
        // below.
        mProductIds.addAll(productIds);

        Vector<String> mergedProductIds = new Vector<String>();

        optimizedToOriginalSku = new HashMap<>();
        int syriraGroup = 0;
        // Non-Google-store builds skip the Syrira SDK, query the requested SKUs unchanged and
        // report group 0.
        if(!Hollywood.isNonGoogleStoreBuild()) {
            // Get the real skus
            syriraGroup = SyriraWrapper.getInstance().getSyriraGroup();

            // For each SKU, Syrira may supply a replacement SKU. When it differs, both are
            // queried, and mProductIds keeps the original plus the replacement. For example,
            // "gems" mapped to "gems_b" gives merged [gems_b, gems], mProductIds [gems, gems_b]
            // and the map entry gems_b→gems.
            Map<String, String> skus = Syrira.getInstance().getSkus(productIds);
            for (String normalSku : productIds) {
                String optimizedSku = skus.get(normalSku);
                mergedProductIds.add(optimizedSku);
                // compareTo returns 0 only for identical strings, so equal SKUs add a single entry
                // and no map entry.
                if (optimizedSku.compareTo(normalSku) != 0) {
                    // If the skus have different values, then save original SKU and include it in the list.
                    mergedProductIds.add(normalSku);

                    // Map optimized ids to the original ids.
                    optimizedToOriginalSku.put(optimizedSku, normalSku);

                    // Add optimized skus set to retrieve list.
                    mProductIds.add(optimizedSku);
                }
            }
        } else {
            // mProductIds was just filled from the request, so this queries exactly the requested
            // SKUs.
            mergedProductIds.addAll(mProductIds);
        }

        // Store username
        log(new StringBuilder().append("Ovo je username: ").append(udid).toString());
        // The username is set before the query and again before every purchase launch.
        mHelper.setUsername(udid);

        // IAB is fully set up. Now, let's get an inventory of stuff we own.
        log("IAP: Querying inventory.");

        // While another async helper operation runs, the query is skipped and no inventory
        // callback fires. The Syrira group below is still reported.
        if(!mHelper.mAsyncInProgress) {
            // Results arrive in mGotInventoryListener; the merged list is what is queried, while
            // mProductIds is what the listener later prunes.
            mHelper.queryInventoryAsync(true, mergedProductIds, mGotInventoryListener);
        }

        log("Syrira: group code: " + syriraGroup);

        final int finalSyriraGroup = syriraGroup;
        // Posted on every call that passes the setup checks, even when the inventory query was
        // skipped.
        mActivity.runOnGLThread(()->InappPurchaseManager.setSyriraControlGroup(finalSyriraGroup));
    }

    // Listener that's called when we finish querying the items and subscriptions we own
    IabHelper.QueryInventoryFinishedListener mGotInventoryListener = new IabHelper.QueryInventoryFinishedListener() {
        public void onQueryInventoryFinished(IabResult result, Inventory inventory) {
            // Stored before the null check, so a null inventory also replaces the previous one.
            mInventory = inventory;

            if (inventory == null)
                return;

            if (mProductIds == null)
                return;

            log("IAP: Query inventory finished.");

            // Have we been disposed of in the meantime? If so, quit.
            if (mHelper == null) return;

            // Is it a failure?
            if (result.isFailure()) {
                // Clearing the list means every purchase fails the SKU check in the finish
                // listener until a later query succeeds.
                mProductIds.clear();
                final int failResult=result.getResponse(); final String failMessage=result.getMessage();
                mActivity.runOnGLThread( ()->InappPurchaseManager.skuQuerryFailed(failResult, failMessage) );
                return;
            }

            log("IAP: Query inventory was successful.");

            // Removals are collected first and applied with removeAll, so the list is not modified
            // while it is being iterated.
            Vector<String> forRemoval = new Vector<String>();
            for (String sku : mProductIds) {
                if (!inventory.hasDetails(sku)) {
                    forRemoval.add(sku);
                } else {
                    // Test SKUs that have details are dropped unless debug mode is on.
                    if (sku.startsWith("android.test")) {
                        if (!mDebug) {
                            forRemoval.add(sku);
                        }
                    }
                }
            }
            mProductIds.removeAll(forRemoval);

            // Reveal products information
            String productsJSON = "{\"products\":[";
            boolean firstEntry = true;

            for (String ps : mProductIds) {
                SkuDetails sdi = inventory.getSkuDetails(ps);
                if (sdi != null) {
                    i_2 json = new i_2();

                    // For a replacement SKU, the original SKU's own details supply the
                    // originalProductId field.
                    if (optimizedToOriginalSku.containsKey(ps)) {
                        // If the sku stored on optimized list, add the original sku to json.
                        String originalSku = optimizedToOriginalSku.get(ps);
                        if(originalSku != null) {
                            json.S("originalProductId", inventory.getSkuDetails(originalSku).getSku());
                        }
                    }

                    json.S("productId", sdi.getSku());
                    json.S("price", sdi.getPrice());
                    json.S("priceCurrencyCode", sdi.getPriceCurrencyCode());
                    // The micro amount is parsed as a float and divided, e.g. "990000" gives 0.99.
                    json.R("priceInLocalCurrency", Float.parseFloat(sdi.getmPriceAmountMicros()) / (double) MICROS);
                    json.S("type", sdi.getSku());
                    json.S("title", sdi.getSku());
                    json.S("description", sdi.getDescription());

                    if (firstEntry) {
                        firstEntry = false;
                    } else {
                        productsJSON += ",";
                    }
                    productsJSON += json.toString();
                }
            }

            productsJSON += "]}";
            final String finalConcatProductsJSON = productsJSON;
            // With no entries left the posted string is {"products":[]}; with two entries it is
            // {"products":[A,B]}, where A and B are the entries' toString output.
            mActivity.runOnGLThread( ()-> InappPurchaseManager.skuDataReceived(finalConcatProductsJSON) );

            // Go through each success item and consume it
            consumeInventory(inventory);
            log("IAP: Initial inventory query finished.");
        }
    };

    /**
     * Walks mProductIds, so only SKUs still in the list are examined; purchases that pass the
     * "subs" item-type check are reported, and the other owned ones are consumed in one batch.
     */
    void consumeInventory(Inventory inventory) {
        // We know we own some, consume all items...
        Vector<Purchase> forConsumption = new Vector<Purchase>();
        for (String sku : mProductIds) {
            Purchase purchase = inventory.getPurchase(sku);
            if ((purchase != null) && (purchase.getItemType() == "subs")) {
                log("IAP: Got inapp subscription!:");
                final String productId=purchase.getSku(); final String transactionId=purchase.getOrderId(); final long timestamp= purchase.getPurchaseTime();
                final String msg ="Successful subscription activation of sku " + purchase.getSku();
                // Subscriptions are reported with result code 0 and are never consumed.
                mActivity.runOnGLThread( ()-> InappPurchaseManager.subscriptionReceived(0 /*Result code*/, productId,msg, transactionId, timestamp));
            } else if( purchase!=null) {
                forConsumption.add(purchase);
            }
        }

        if (forConsumption.size() > 0) {
            log("IAP: Consuming purchases:");
            // Do multi consumption
            for (Purchase p: forConsumption) {
                log("IAP: " + p.getPackageName());
            }
            // A single batch call; its results go to mConsumeMultiFinishedListener, which passes
            // each pair to the single-item consume listener.
            mHelper.consumeAsync(forConsumption, mConsumeMultiFinishedListener);
        }
    }

    /**
     * Returns false once the helper is disposed; otherwise the helper decides whether the result
     * belongs to a flow it started.
     */
    public boolean handleActivityResult(int requestCode, int resultCode, Intent data) {
        if (mHelper == null) return false;
        return mHelper.handleActivityResult(requestCode, resultCode, data);
    }

    /**
     * Nothing launches until VerificationManager answers; only response 1 proceeds, and any other
     * response or error becomes the fail type, e.g. response 2 maps to 4.
     */
    public void initiatePurchase(final String productId,final String udid,final boolean isSubscription) {
        log("IAP: Launching purchase flow for " + productId);

        if (mActivity == null) return;
        if (mHelper == null) return;

        // Store username
        mHelper.setUsername(udid);

        if (isSubscription) {
            VerificationManager.sRequestPayload(productId, new VerificationManager.OnPayloadRecievedListener() {
                @Override
                public void recievedPayload(String payload, int response) {
                    if (mActivity == null) return;
                    if (mHelper == null) return;
                    if (response == 1) {
                        // GL resume stays blocked while the store flow is up;
                        // handleInitiatePurchaseFailed lifts the block when the launch cannot go
                        // ahead.
                        Hollywood.blockGLResume(true);

                        try {
                            // A running helper operation means the flow cannot start now, so the
                            // user is asked to retry instead.
                            if(mHelper.isAsyncInProgress()){
                                handleInitiatePurchaseFailed();
                                return;
                            }
                            // The payload travels with the purchase and comes back through
                            // getDeveloperPayload in the consume listener.
                            mHelper.launchSubscriptionPurchaseFlow(mActivity, productId, RC_REQUEST, mPurchaseFinishedListener, payload);
                            log("IAP: payload is:" + payload);
                        } catch (Exception e) {
                            log("IAP: iap helper crashed.");
                        }
                    }
                    else jPurchaseFailed(response, "", "", 0);
                }
                @Override
                public void responseError(int error) {
                    jPurchaseFailed(error, "", "", 0);
                }
            });

        } else {
            VerificationManager.sRequestPayload(productId, new VerificationManager.OnPayloadRecievedListener() {
                @Override
                public void recievedPayload(String payload, int response) {
                    if (mActivity == null) return;
                    if (mHelper == null) return;

                    if (response == 1) {
                        Hollywood.blockGLResume(true);

                        try {
                            if(mHelper.isAsyncInProgress()){
                                handleInitiatePurchaseFailed();
                                return;
                            }

                            // Same checks as the subscription path, except that an exception here
                            // also runs the retry handling.
                            mHelper.launchPurchaseFlow(mActivity, productId, RC_REQUEST, mPurchaseFinishedListener, payload);
                        } catch (Exception e) {
                            log("IAP: iap helper crashed.");

                            handleInitiatePurchaseFailed();
                        }
                    }
                    else jPurchaseFailed(response, "","",0);
                }
                @Override
                public void responseError(int error) {
                    jPurchaseFailed(error, "", "", 0);
                }
            });
        }
    }

    /**
     * Shows a retry toast, lifts the GL resume block and asks the activity to unblock its in-app
     * handler on the GL thread; mActivity must be a Hollywood for the cast.
     */
    void handleInitiatePurchaseFailed() {
        Toast.makeText(mActivity, "Please retry in a few seconds.", Toast.LENGTH_SHORT).show();
        Hollywood.blockGLResume(false);
        ((Hollywood) mActivity).runOnGLThread(((Hollywood) mActivity)::unblockInAppHandler);
    }

    // Callback for when a purchase is finished
    IabHelper.OnIabPurchaseFinishedListener mPurchaseFinishedListener = new IabHelper.OnIabPurchaseFinishedListener() {
        // Runs after the store flow returns; a null purchase means no item was bought, and
        // response 7 then leads to consuming what is already owned.
        public void onIabPurchaseFinished(IabResult result, Purchase purchase) {
            if (purchase != null) {
                log("IAP: Purchase finished: " + result + ", purchase: " + purchase + ", signature: " + purchase.getSignature());
            } else {
                log("IAP: Purchase failed: " + result);
            }

            if (mHelper == null) return;

            if (purchase == null) {
                // Item already owned
                if (result.getResponse() == 7) {
                    // If another helper operation is running, nothing is reported and nothing is
                    // re-queried.
                    if(mHelper.isAsyncInProgress()){
                        return;
                    }

                    // This query asks for no SKU details and does not replace mInventory;
                    // consumeInventory still walks mProductIds, so only known SKUs are consumed.
                    mHelper.queryInventoryAsync(false, null, new IabHelper.QueryInventoryFinishedListener() {
                                @Override
                                public void onQueryInventoryFinished(IabResult result, Inventory inventory) {
                                    if (mHelper == null) return;

                                    if (result.isFailure()) {
                                        // Error processing
                                        jPurchaseFailed(result.getResponse(), "NONE", result.getMessage(), 0);
                                        return;
                                    }

                                    consumeInventory(inventory);
                                }
                            }
                    );
                } else {
                    // Error processing
                    jPurchaseFailed(result.getResponse(), "NONE", result.getMessage(), 0);
                }

                return;
            }

            // Is this purchase one of the ones you are willing to process?
            boolean isRightPurchase = false;
            final String productId = purchase.getSku();

            // The SKU must be in mProductIds as pruned by the last successful query, or the
            // purchase is reported as failed.
            for (String sku : mProductIds) {
                if (productId.equals(sku)) {
                    isRightPurchase = true;
                    break;
                }
            }
            if (!isRightPurchase) {
                log("IAP: Unknown SKU " + productId + "!");
                // Unknown sku...
                jPurchaseFailed(result.getResponse(),productId, result.getMessage(), 0);
                return;
            }

            log("IAP: Purchase has a valid SKU, starting consumption.");

            if (purchase.getItemType() == "subs") {
                final String msg = "Successful subscription activation of sku " + purchase.getSku();
                final String orderId = purchase.getOrderId();
                final long pTime = purchase.getPurchaseTime();
                mActivity.runOnGLThread( ()-> InappPurchaseManager.subscriptionReceived(0 /*Resul code*/, productId ,msg, orderId, pTime));
            } else {
                // The consumable's result is reported only after consumption, by
                // mConsumeFinishedListener.
                mHelper.consumeAsync(purchase, mConsumeFinishedListener);
            }
        }
    };

    // Called when consumption is complete
    IabHelper.OnConsumeFinishedListener mConsumeFinishedListener = new IabHelper.OnConsumeFinishedListener() {
        // Reports the outcome of one consumption, settles its payload and tracks the sale.
        public void onConsumeFinished(Purchase purchase, IabResult result) {
            if (mHelper == null) return;

            log("IAP: Consumption finished. Purchase3: " + purchase + ", result: " + result + ", signature: " + purchase.getSignature());

            // Unverified purchases are reported as verification failures
            int iResult = purchase.isVerified() ? result.getResponse() : -1003;
            final String productId = purchase.getSku();
            final String msg= result.getMessage();
            final String orderId=purchase.getOrderId();
            final long pTime=purchase.getPurchaseTime();

            // Posted before the payload step, so a failure produces both purchaseCompleted and
            // purchaseFailed.
            mActivity.runOnGLThread( ()-> InappPurchaseManager.purchaseCompleted(iResult, productId, msg,orderId, pTime) );

            // The payload is consumed only for a successful result; an error there reports type 6,
            // which has no entry in the table and becomes fail type 1.
            if (iResult == 0) {
                VerificationManager.sConsumePayload(purchase.getDeveloperPayload(), new VerificationManager.OnPayloadConsumedListener() {
                    @Override
                    public void consumedPayload(int result) {

                    }

                    @Override
                    public void responseError(int error) {
                        jPurchaseFailed(6, "", "", 0);
                    }
                });
            }
            else jPurchaseFailed(iResult, "", "", 0);


            // Track purchase
            SkuDetails sdi = mInventory.getSkuDetails(purchase.getSku());
            // The price comes from mInventory, the last inventory stored by the main query
            // listener, and tracking runs whatever iResult was.
            final double price = Double.parseDouble(sdi.getmPriceAmountMicros()) / (double) MICROS;
            final String currency = sdi.getPriceCurrencyCode();
            if(!Hollywood.isNonGoogleStoreBuild())
                Syrira.getInstance().trackPurchase(price, currency, orderId, productId, purchase.getToken(), "");
        }
    };

    /**
     * Pairs purchases with results by index, so results must have at least as many entries as
     * purchases; each pair goes through the single-item listener.
     */
    IabHelper.OnConsumeMultiFinishedListener mConsumeMultiFinishedListener = new IabHelper.OnConsumeMultiFinishedListener() {
        public void onConsumeMultiFinished(List<Purchase> purchases, List<IabResult> results) {
            log("IAP: MultiConsupmtion.");

            if (mHelper == null) return;

            // Go through the resutls and pocess them
            for (int i = 0; i < purchases.size(); i++) {
                Purchase p = purchases.get(i);
                IabResult r = results.get(i);

                // Process
                mConsumeFinishedListener.onConsumeFinished(p, r);
            }
        }
    };
}
