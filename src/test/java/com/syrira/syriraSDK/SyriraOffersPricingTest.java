package com.syrira.syriraSDK;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import com.syrira.syriraSDK.api.IAdListener;
import com.syrira.syriraSDK.api.IAppOptions;
import com.syrira.syriraSDK.api.JSONEventListener;
import com.syrira.syriraSDK.api.StringListener;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

import host.server.LoopbackServer;

/** The Syrira facade's offers and personalised pricing, against the backend stand-in's answers. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class SyriraOffersPricingTest {
    private final Syrira syrira = Syrira.getInstance();

    @Before
    public void startSession() throws InterruptedException {
        TestSession.start();
    }

    @Test
    public void anAdRequestTheBackendTurnsDownIsReportedAsFailed() throws Exception {
        BlockingQueue<String> answers = new LinkedBlockingQueue<>();
        syrira.getAd(new IAppOptions("main_menu", false), new IAdListener() {
            @Override
            public void onLoaded() {
                answers.add("loaded");
            }

            @Override
            public void onFailed(String reason) {
                answers.add("failed");
            }
        }, null);
        assertEquals("failed", answers.poll(10, TimeUnit.SECONDS));
    }

    @Test
    public void offersForTheAskedTagsComeBackFromTheBackend() throws Exception {
        BlockingQueue<JSONObject> answers = new LinkedBlockingQueue<>();
        syrira.getOffers(Arrays.asList("starter", "weekend", "unknown"), new JSONEventListener() {
            @Override
            public void onSuccess(JSONObject result) {
                answers.add(result);
            }
        });
        JSONObject items = answers.poll(10, TimeUnit.SECONDS).getJSONObject("items");
        assertEquals("starter_pack_offer", items.getJSONArray("starter").getString(0));
        assertEquals(2, items.getJSONArray("weekend").length());
        assertFalse(items.has("unknown"));

        JSONObject sent = null;
        for (JSONObject event : LoopbackServer.start().syrira.received) {
            if (event.getString("type").equals("OFFERS")) sent = event;
        }
        assertNotNull("the backend received the offers request", sent);
        assertEquals("[\"starter\",\"weekend\",\"unknown\"]", sent.getJSONObject("payload").getJSONArray("tags").toString());
    }

    @Test
    public void thePricingGroupMapsEachProductToTheSkuToSell() throws Exception {
        HashMap<String, String> skus = syrira.getSkus(Arrays.asList("coins_small", "coins_medium", "coins_large", "starter_pack"));
        assertEquals("coins_small_b", skus.get("coins_small"));
        assertEquals("coins_medium_b", skus.get("coins_medium"));
        assertEquals("coins_large", skus.get("coins_large"));
        assertEquals("coins_medium_b", skus.get("starter_pack"));

        HashMap<String, ArrayList<String>> originals = syrira.getOriginalSkus(
                new ArrayList<>(Arrays.asList("coins_medium_b", "coins_large")));
        List<String> forMedium = new ArrayList<>(originals.get("coins_medium_b"));
        Collections.sort(forMedium);
        assertEquals(Arrays.asList("coins_medium", "starter_pack"), forMedium);
        assertEquals(Collections.singletonList("coins_large"), originals.get("coins_large"));

        BlockingQueue<String> status = new LinkedBlockingQueue<>();
        syrira.getUserStatus(Collections.singletonList("pricing"), (StringListener) status::add);
        JSONObject pricing = new JSONObject(status.poll(10, TimeUnit.SECONDS)).getJSONObject("pricing");
        assertTrue(pricing.getBoolean("enabled"));
        assertEquals(0.8, pricing.getDouble("population"), 0);
    }
}
