/*
 * Connects the game's store screens and Google Play billing data to the Syrira SDK through one
 * shared instance. startSession has to run first: it keeps the activity, sends user properties
 * read from the prefs file, and once the session starts it asks for the pricing experiment and
 * stores a group number. The static s-prefixed entry points split the strings they receive and
 * pass them to instance methods that report store impressions, store exits, key-value parameters
 * and purchases. Personalized offers and optimized products are cached in two maps that the lookup
 * methods read later. Most calls do nothing on non-Google-store builds.
 */
package org.torbezo.hollywood;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Log;

import androidx.annotation.NonNull;

import com.android.billingclient.api.ProductDetails;
import com.android.billingclient.api.Purchase;
import com.syrira.syriraSDK.Syrira;
import com.syrira.syriraSDK.api.JSONEventListener;
import com.syrira.syriraSDK.api.StartListener;
import com.syrira.syriraSDK.api.StoreItem;
import com.syrira.syriraSDK.api.StringListener;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.stream.Collectors;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.torbezo.hollywood.purchase.InappPurchaseManager;
import org.torbezo.hollywood.purchase.billing.HollywoodBillingClient;

public class SyriraWrapper {

    private static final String TAG = "SyriraWrapper";
    private static final SyriraWrapper INSTANCE = new SyriraWrapper();
    private Hollywood activity;
    /**
     * Maps each optimized product id to the original ids that Syrira replaced with it.
     * getOptimizedProducts fills it, and its lists only grow within the process.
     */
    private final Map<String, List<String>> optimizedToOriginalProducts = new HashMap<>();
    /**
     * Maps each offer tag to the one product Syrira returned for it. Entries from earlier fetches
     * stay until the same tag is fetched again.
     */
    private final Map<String, String> offerTagToPersonalizedOfferProduct = new HashMap<>();
    private static final String APP_KEY = "YOUR_SYRIRA_APP_KEY";
    private static final String FIRST_INSTALL_DATE = "FIRST_INSTALL_DATE";
    private static final String FLOW_OFFER_STATE = "FLOW_OFFER_STATE";

    /**
     * Stays -1 until the pricing experiment answer is parsed, then holds 0 to 3 as chosen in
     * fetchSyriraGroup.
     */
    private int syriraGroup = -1;

    private SyriraWrapper() {

    }

    /**
     * Builds a StoreItem that uses one price as both initial and current price and the title as
     * promo. A subscription takes the first pricing phase of its first offer. Micros are divided
     * by one million, so 4990000 becomes 4.99. A NullPointerException anywhere in the lookup is
     * caught and the currency becomes empty, and the price stays 0 if the failure comes before it
     * is set.
     */
    private StoreItem createStoreItemWithProductDetails(ProductDetails productDetails) {
        String currency;
        double price = 0d;
        try {
            if (productDetails.getProductType().equals("subs")) {
                ProductDetails.SubscriptionOfferDetails subscriptionOfferDetails = productDetails.getSubscriptionOfferDetails().get(0);
                ProductDetails.PricingPhase phase = subscriptionOfferDetails.getPricingPhases().getPricingPhaseList().get(0);
                price = phase.getPriceAmountMicros() / 1000000d;
                currency = phase.getPriceCurrencyCode();
            } else {
                ProductDetails.OneTimePurchaseOfferDetails oneTime = productDetails.getOneTimePurchaseOfferDetails();
                price = oneTime.getPriceAmountMicros() / 1000000d;
                currency = oneTime.getPriceCurrencyCode();
            }
        } catch (NullPointerException e) {
            e.getMessage();
            currency = "";
        }

        return new StoreItem.Builder()
                .withCurrency(currency)
                .withInitialPrice(price)
                .withSku(productDetails.getProductId())
                .withPrice(price)
                .withPromo(productDetails.getTitle())
                .build();
    }

    /**
     * Maps the "pricing" experiment to a group. Control only gives 1, enabled only gives 2, or 3
     * when the population is at least 0.75, and any other combination gives 0. For example,
     * enabled true, control false and population 0.8 gives 3, while population 0.5 gives 2. A
     * parse error leaves the group unchanged.
     */
    private void fetchSyriraGroup() {
        List<String> experiments = new ArrayList<>();
        experiments.add("pricing");

        Syrira.getInstance().getUserStatus(experiments, new StringListener() {
            @Override
            public void onSuccess(String userStatus) {
                try {
                    JSONObject experimentResponse = new JSONObject(userStatus);
                    JSONObject pricingExperiment = experimentResponse.getJSONObject("pricing");
                    boolean control = pricingExperiment.getBoolean("control");
                    boolean enabled = pricingExperiment.getBoolean("enabled");
                    double population = pricingExperiment.getDouble("population");

                    int group = 0;

                    if (control && !enabled) {
                        group = 1;
                    } else if (!control && enabled) {
                        group = population >= 0.75 ? 3 : 2;
                    }
                    getInstance().setSyriraGroup(group);
                } catch (JSONException e) {
                    if (BuildConfig.DEBUG) Log.d(TAG, "error parsing syrira pricing group - " + e.getMessage());
                }

            }
        });
    }

    public static SyriraWrapper getInstance() {
        return INSTANCE;
    }

    private void inAppMenuClosed(String context) {
        if (!Hollywood.isNonGoogleStoreBuild()) {
            Syrira.getInstance().trackStoreExit(context);
        }
    }

    private void inAppMenuOpened(String context, String products) {
        if (Hollywood.isNonGoogleStoreBuild())
            return;
        // The regex also removes the spaces around each comma, so "a , b" gives "a" and "b".
        final String[] productArray = products.split("\\s*,\\s*");
        final List<StoreItem> items = new ArrayList<>();
        for (int i = 0; i < productArray.length; i++) {
            final ProductDetails productDetails = HollywoodBillingClient.getInstance().getProductDetailsForProductId(productArray[i]);
            // Products without cached details are skipped, so the impression may list fewer items
            // than requested, or none.
            if (productDetails == null) {
                if (BuildConfig.DEBUG) Log.d(TAG, "unable to find product details for product " + productArray[i]);
            } else {
                final StoreItem item = createStoreItemWithProductDetails(productDetails);
                items.add(item);
            }
        }
        if (BuildConfig.DEBUG) Log.d(TAG, "tracking inapp opened " + products);
        Syrira.getInstance().trackStoreImpression(context, items);
    }

    public static void sFetchPersonalizedOffers(String tagString) {
        // Unlike inAppMenuOpened, the tags are not trimmed, so "a, b" gives the tag " b".
        final List<String> tags = Arrays.asList(tagString.split(","));
        getInstance().fetchPersonalizedOffers(tags);
    }

    public static void sInAppMenuClosed(String context) {
        getInstance().inAppMenuClosed(context);
    }

    public static void sInAppMenuOpened(String context, String products) {
        getInstance().inAppMenuOpened(context, products);
    }

    /**
     * Expects space-separated key:value pairs, so "level:5 mode:hard" gives {level=5, mode=hard}.
     * A token without a colon throws ArrayIndexOutOfBoundsException. A repeated key keeps its last
     * value, and text after a second colon is dropped.
     */
    public static void sSendSyriraParameters(String syriraParameterString) {
        final String [] parameterArray = syriraParameterString.split(" ");
        final HashMap<String, String> parameters = new HashMap<>();
        for (String parameter : parameterArray) {
            final String[] splitParameter = parameter.split(":");
            parameters.put(splitParameter[0], splitParameter[1]);
        }
        getInstance().sendSyriraParameters(parameters);
    }

    private void sendSyriraParameters(HashMap<String, String> parameters) {
        Syrira.getInstance().trackKVP(parameters);
    }

    /**
     * On non-Google builds, failure is reported at once on the calling thread. Otherwise the
     * result comes through the callback and is posted to the GL thread through activity, so
     * startSession must have stored it first.
     */
    public void fetchPersonalizedOffers(final List<String> tags) {
        if (Hollywood.isNonGoogleStoreBuild()) {
            InappPurchaseManager.onPersonalizedOffersFetched(false);
            return;
        }
        if (BuildConfig.DEBUG) Log.d(TAG, "fetching offers for tags: " + tags);
        Syrira.getInstance().getOffers(tags, new JSONEventListener() {
            @Override
            public void onError() {
                activity.runOnGLThread(() -> InappPurchaseManager.onPersonalizedOffersFetched(false));
            }

            @Override
            public void onSuccess(JSONObject jsonObject) {
                try {
                    JSONObject items = jsonObject.getJSONObject("items");
                    for (String tag : tags) {
                        if (!items.has(tag)) {
                            if (BuildConfig.DEBUG) Log.d(TAG, "missing entry for offer tag \"" + tag + '"');
                        } else {
                            JSONArray offerForTag = items.getJSONArray(tag);
                            if (offerForTag.length() == 0) {
                                if (BuildConfig.DEBUG) Log.d(TAG, "received no products for offer tag \"" + tag + '"');
                            }
                            else {
                                // Only the first product is kept when several arrive for one tag.
                                if (offerForTag.length() > 1) {
                                    Log.wtf(TAG, "received more than one product for tag " + tag + ": " + offerForTag);
                                }
                                final String product = offerForTag.getString(0);
                                offerTagToPersonalizedOfferProduct.put(tag, product);
                                if (BuildConfig.DEBUG) Log.d(TAG, "received product " + product + " for tag " + tag);
                            }
                        }
                    }
                } catch (JSONException e) {
                    if (BuildConfig.DEBUG) Log.d(TAG, "error parsing personalised offers - " + e.getMessage());
                }
                // Success is reported even after a JSON error, and the tags handled before the
                // error stay stored.
                activity.runOnGLThread(() -> InappPurchaseManager.onPersonalizedOffersFetched(true));
            }
        });
    }

    /**
     * Asks Syrira which product to show for each requested id and returns only the ids that were
     * replaced, without duplicates. It also records each replacement's originals for reverse
     * lookup. For example, {a→x, b→x, c→c} returns [x] and stores x→[a, b]. Non-Google builds get
     * an empty list.
     */
    @NonNull
    public List<String> getOptimizedProducts(final List<String> products) {
        if (Hollywood.isNonGoogleStoreBuild())
            return new ArrayList<>();
        List<String> result = new ArrayList<>();
        for (Map.Entry<String, String> entry : Syrira.getInstance().getSkus(products).entrySet()) {
            String original = entry.getKey();
            String optimized = entry.getValue();
            if (!original.equals(optimized)) {
                if (!result.contains(optimized)) {
                    result.add(optimized);
                }
                if (optimizedToOriginalProducts.containsKey(optimized)) {
                    final List<String> originalProduct = optimizedToOriginalProducts.get(optimized);
                    if (originalProduct != null && !originalProduct.contains(original)) {
                        originalProduct.add(original);
                    }
                } else {
                    final ArrayList<String> originalProductList = new ArrayList<>();
                    originalProductList.add(original);
                    optimizedToOriginalProducts.put(optimized, originalProductList);
                }
            }
        }
        return result;
    }

    /**
     * Returns null for a product that was never returned as optimized.
     */
    public List<String> getOriginalProductsForOptimizedProduct(String optimizedProduct) {
        return optimizedToOriginalProducts.get(optimizedProduct);
    }

    public List<String> getPersonalizedOfferProducts() {
        return new ArrayList<>(offerTagToPersonalizedOfferProduct.values());
    }

    /**
     * Several tags can point to the same product, so every matching tag is returned. The list is
     * empty when none match.
     */
    public List<String> getTagsForPersonalizedOfferProduct(String product) {
        return offerTagToPersonalizedOfferProduct.entrySet().stream()
                .filter(e -> product.equals(e.getValue()))
                .map(Map.Entry::getKey)
                .collect(Collectors.toList());
    }

    public int getSyriraGroup() {
        return syriraGroup;
    }

    public void onStop() {
        // Detaches the listener that startSession registered.
        Syrira.getInstance().removeStartListener();
    }

    public void setSyriraGroup(int syriraGroup) {
        this.syriraGroup = syriraGroup;
    }

    /**
     * Must run before fetchPersonalizedOffers, because its callbacks use activity.
     */
    public void startSession(Hollywood activity) {
        if (Hollywood.isNonGoogleStoreBuild())
            return;
        this.activity = activity;
        final SharedPreferences prefs = activity.getSharedPreferences("Cocos2dxPrefsFile", Context.MODE_PRIVATE);

        HashMap<String, String> userProperties = new HashMap<>();
        userProperties.put(FLOW_OFFER_STATE, prefs.getString(FLOW_OFFER_STATE, ""));
        // The install time is stored as a float under "registrationTime" and truncated to an int
        // here. It is 0 when the key is absent.
        int firstInstall = (int) prefs.getFloat("registrationTime", 0.0f);
        userProperties.put(FIRST_INSTALL_DATE, Integer.toString(firstInstall));

        // The listener is registered before startSession so that the group fetch runs once the
        // session has started.
        Syrira.getInstance().setStartListener(new StartListener() {
            @Override
            public void onSessionStarted() {
                fetchSyriraGroup();
            }

            @Override
            public void onStartSessionError() {
            }
        });

        Syrira.getInstance().startSession(
                this.activity,
                APP_KEY,
                new Locale("en"),
                OpenUDID_manager.getOpenUDID(),
                userProperties);
    }

    /**
     * Reports each product of the purchase on its own with the same order id and token, so a
     * purchase with several products produces several trackPurchase calls. Prices use the same
     * first-offer, first-phase rule as createStoreItemWithProductDetails.
     */
    public void trackPurchase(Purchase purchase) {
        if (Hollywood.isNonGoogleStoreBuild())
            return;
        if (purchase == null) {
            return;
        }
        for (String productId : purchase.getProducts()) {
            ProductDetails productDetails = HollywoodBillingClient.getInstance().getProductDetailsForProductId(productId);
            if (productDetails == null) {
                if (BuildConfig.DEBUG) Log.d(TAG, "failed to track purchase - productDetails were null, purchase: " + purchase);
            } else {
                String currency;
                double price;
                if (productDetails.getProductType().equals("subs")) {
                    ProductDetails.SubscriptionOfferDetails subscriptionOfferDetails = productDetails.getSubscriptionOfferDetails().get(0);
                    ProductDetails.PricingPhase phase = subscriptionOfferDetails.getPricingPhases().getPricingPhaseList().get(0);
                    price = phase.getPriceAmountMicros() / 1000000d;
                    currency = phase.getPriceCurrencyCode();

                } else {
                    ProductDetails.OneTimePurchaseOfferDetails oneTime = productDetails.getOneTimePurchaseOfferDetails();
                    currency = oneTime.getPriceCurrencyCode();
                    price = oneTime.getPriceAmountMicros() / 1000000d;
                }
                // Track the purchase
                Syrira.getInstance().trackPurchase(price, currency, purchase.getOrderId(), productId, purchase.getPurchaseToken(), "");
                if (BuildConfig.DEBUG) Log.d(TAG, "tracking purchase: " + price + " " + currency + ", orderId: " + purchase.getOrderId() + ", token: " + purchase.getPurchaseToken());
            }
        }
    }

    /**
     * Sends a StoreItem priced the same way as the store impressions.
     */
    public void trackPurchaseIntent(@NonNull ProductDetails productDetails) {
        if (Hollywood.isNonGoogleStoreBuild())
            return;
        final StoreItem item = createStoreItemWithProductDetails(productDetails);
        if (BuildConfig.DEBUG) Log.d(TAG, "tracking purchase intent for " + productDetails.getProductId());
        Syrira.getInstance().trackPurchaseIntent(item);
    }
}
