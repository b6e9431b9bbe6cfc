package org.torbezo.hollywood.purchase;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.android.billingclient.api.BillingClient.BillingResponseCode;
import com.android.billingclient.api.BillingClient.ProductType;
import com.android.billingclient.api.BillingResult;

import java.lang.reflect.Field;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.torbezo.hollywood.EngineCalls;
import org.torbezo.hollywood.purchase.billing.HollywoodBillingClient;

import host.GameStart;
import host.Sandbox;
import host.billing.PlayStore;
import host.server.LoopbackServer;
import host.server.PurchaseVerification;

/**
 * In-app purchases as the engine makes them: the products queried from the Play Store
 * stand-in, a purchase bought, verified by the verification stand-in, consumed, and reported.
 */
@RunWith(GameStart.class)
public class InappPurchaseTest {
    private static final String QUERY = "InappPurchaseManager.sQueryInventoryAndSKUs \"coins_small coins_medium coins_huge\" vip_monthly";
    private final PurchaseVerification verification = LoopbackServer.start().verification;
    private Sandbox.Player player;

    /** A new device and process: no purchases owned, nothing paid, no billing client left by an earlier test. */
    @Before
    public void newDevice() throws Exception {
        Field instance = HollywoodBillingClient.class.getDeclaredField("INSTANCE");
        instance.setAccessible(true);
        instance.set(null, null);
        PlayStore.reset();
        verification.paid = false;
        verification.failNext = 0;
        verification.received.clear();
        Sandbox.clearPrinted();
        player = GameStart.player().start();
        player.play("sleep 0.3").play(QUERY);
        EngineCalls.await(player, "InappPurchaseManager.skuDataReceived", 10);
        player.play("InappPurchaseManager.sResumePurchaseHandling");
    }

    @Test
    public void anUnpaidPurchaseStaysPendingAndBuyingItAgainFailsItsSetup() throws Exception {
        player.play("InappPurchaseManager.sInitiatePurchase coins_small player-1");
        assertEquals(1, EngineCalls.of("InappPurchaseManager.associatePurchaseWithClosestMetadata").size());
        player.play("InappPurchaseManager.sInitiatePurchase coins_small player-1");
        assertEquals(List.of("engine <- InappPurchaseManager.purchaseSetupFailed(1, Item is already owned., coins_small)"),
                EngineCalls.of("InappPurchaseManager.purchaseSetupFailed"));
        // Nothing was paid: nothing is verified, completed or consumed.
        assertEquals(0, verification.received.size());
        assertEquals(0, EngineCalls.of("InappPurchaseManager.purchaseCompleted").size());
        assertEquals(1, PlayStore.purchases(ProductType.INAPP).size());
        player.finish();
    }

    @Test
    public void aPaidPurchaseIsVerifiedReportedAndConsumed() throws Exception {
        PlayStore.paid = true;
        verification.paid = true;
        player.play("InappPurchaseManager.sInitiatePurchase coins_small player-1");
        String completed = EngineCalls.await(player, "InappPurchaseManager.purchaseCompleted", 10);
        assertTrue(completed, completed.startsWith("engine <- InappPurchaseManager.purchaseCompleted(0, coins_small, Purchase verified, GPA.3300-0000-0000-"));
        JSONObject sent = verification.received.get(0);
        assertEquals("player-1", sent.getString("appInstanceId"));
        assertEquals("HW", sent.getString("gameId"));
        assertEquals("coins_small", new JSONObject(sent.getJSONObject("purchase").getString("receipt")).getString("productId"));
        player.play("sleep 0.3");
        assertEquals(0, PlayStore.purchases(ProductType.INAPP).size());
        player.finish();
    }

    @Test
    public void verificationIsTriedAgainAfterAFailedAttempt() throws Exception {
        PlayStore.paid = true;
        verification.paid = true;
        verification.failNext = 1;
        player.play("InappPurchaseManager.sInitiatePurchase coins_medium player-1");
        EngineCalls.await(player, "InappPurchaseManager.purchaseCompleted", 20);
        assertEquals(2, verification.received.size());
        assertEquals(0, EngineCalls.of("InappPurchaseManager.purchaseFailed").size());
        player.finish();
    }

    @Test
    public void aRejectedReceiptFailsThePurchaseAndLeavesItUnconsumed() throws Exception {
        PlayStore.paid = true;
        player.play("InappPurchaseManager.sInitiatePurchase coins_small player-1");
        String failed = EngineCalls.await(player, "InappPurchaseManager.purchaseFailed", 10);
        assertTrue(failed, failed.startsWith("engine <- InappPurchaseManager.purchaseFailed(4, coins_small, verification failed with status FAILED (2), "));
        assertEquals(0, EngineCalls.of("InappPurchaseManager.purchaseCompleted").size());
        assertEquals(1, PlayStore.purchases(ProductType.INAPP).size());
        player.finish();
    }

    @Test
    public void theProductJsonHoldsEachKnownProductsPriceAndType() throws Exception {
        String call = EngineCalls.of("InappPurchaseManager.skuDataReceived").get(0);
        JSONArray products = new JSONObject(call.substring(call.indexOf('(') + 1, call.length() - 1)).getJSONArray("products");
        assertEquals(3, products.length());
        JSONObject small = null;
        JSONObject vip = null;
        for (int i = 0; i < products.length(); i++) {
            JSONObject product = products.getJSONObject(i);
            if (product.getString("productId").equals("coins_small")) small = product;
            if (product.getString("productId").equals("vip_monthly")) vip = product;
        }
        assertEquals("$0.99", small.getString("price"));
        assertEquals("USD", small.getString("priceCurrencyCode"));
        assertEquals(0.99, small.getDouble("priceInLocalCurrency"), 0);
        assertEquals("inapp", small.getString("type"));
        assertEquals("Small coin pack", small.getString("title"));
        assertEquals("500 coins", small.getString("description"));
        // A subscription's price is its first offer's first pricing phase.
        assertEquals("$7.99", vip.getString("price"));
        assertEquals(7.99, vip.getDouble("priceInLocalCurrency"), 0);
        assertEquals("subs", vip.getString("type"));
        player.finish();
    }

    @Test
    public void billingResponseCodesReachTheEngineAsTheManagersStatuses() throws Exception {
        int[][] codeToStatus = {
            {BillingResponseCode.USER_CANCELED, 6}, {BillingResponseCode.ITEM_UNAVAILABLE, 2},
            {BillingResponseCode.SERVICE_DISCONNECTED, 12}, {BillingResponseCode.BILLING_UNAVAILABLE, 14},
            {BillingResponseCode.NETWORK_ERROR, 16}, {BillingResponseCode.ERROR, 1},
        };
        for (int[] pair : codeToStatus) {
            Sandbox.clearPrinted();
            // The store's answer to a purchase flow that ended without a purchase.
            HollywoodBillingClient.getInstance().onPurchasesUpdated(BillingResult.newBuilder().setResponseCode(pair[0]).build(), null);
            player.play("wait 0.1");
            List<String> failed = EngineCalls.of("InappPurchaseManager.purchaseFailed");
            assertEquals(1, failed.size());
            assertTrue(failed.get(0), failed.get(0).startsWith("engine <- InappPurchaseManager.purchaseFailed(" + pair[1] + ", , billing failed with response code "));
        }
        player.finish();
    }
}
