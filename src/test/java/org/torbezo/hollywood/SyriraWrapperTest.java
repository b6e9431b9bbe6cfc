package org.torbezo.hollywood;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;

import host.GameStart;
import host.Sandbox;
import host.server.LoopbackServer;

/**
 * Offers and pricing: SyriraWrapper's engine calls over the Syrira session the game starts,
 * against the Syrira backend stand-in.
 */
@RunWith(GameStart.class)
public class SyriraWrapperTest {
    private Sandbox.Player player;

    /** The game started, with its Syrira session's pricing group known. */
    @Before
    public void start() throws Exception {
        Sandbox.clearPrinted();
        SyriraWrapper.getInstance().setSyriraGroup(-1);
        player = GameStart.player().start();
        for (int i = 0; i < 100 && SyriraWrapper.getInstance().getSyriraGroup() == -1; i++) {
            player.play("sleep 0.1");
        }
    }

    @Test
    public void personalizedOffersReachTheEngineAndTheStoreScreenReachesTheBackend() throws Exception {
        player.play("SyriraWrapper.sFetchPersonalizedOffers starter,weekend");
        assertEquals("engine <- InappPurchaseManager.onPersonalizedOffersFetched(true)",
                EngineCalls.await(player, "InappPurchaseManager.onPersonalizedOffersFetched", 10));
        assertEquals(Set.of("starter_pack_offer", "weekend_bundle"), new HashSet<>(SyriraWrapper.getInstance().getPersonalizedOfferProducts()));
        assertEquals(List.of("weekend"), SyriraWrapper.getInstance().getTagsForPersonalizedOfferProduct("weekend_bundle"));

        player.play("SyriraWrapper.sInAppMenuClosed shop").play("SyriraWrapper.sSendSyriraParameters \"level:12 vip:gold\"");
        JSONObject kvp = null;
        for (int i = 0; i < 100 && kvp == null; i++) {
            player.play("sleep 0.1");
            for (JSONObject event : LoopbackServer.start().syrira.received) {
                if (event.getString("type").equals("WP_TRACK_KVP_COMMAND")) kvp = event.getJSONObject("payload");
            }
        }
        assertEquals("gold", kvp.getString("vip"));
        assertEquals("12", kvp.getString("level"));
        player.finish();
    }

    @Test
    public void thePricingGroupGivesTheOptimizedProductsAndTheProductsEachStandsFor() throws Exception {
        // The backend's user status: pricing enabled, not control, population 0.8 (at least 0.75).
        assertEquals(3, SyriraWrapper.getInstance().getSyriraGroup());
        List<String> optimized = SyriraWrapper.getInstance().getOptimizedProducts(
                Arrays.asList("coins_small", "coins_medium", "coins_large", "starter_pack"));
        assertEquals(Set.of("coins_small_b", "coins_medium_b"), new HashSet<>(optimized));
        assertEquals(2, optimized.size());
        assertEquals(Set.of("coins_medium", "starter_pack"),
                new HashSet<>(SyriraWrapper.getInstance().getOriginalProductsForOptimizedProduct("coins_medium_b")));
        assertEquals(List.of("coins_small"), SyriraWrapper.getInstance().getOriginalProductsForOptimizedProduct("coins_small_b"));
        assertTrue(SyriraWrapper.getInstance().getOriginalProductsForOptimizedProduct("coins_large") == null);
        player.finish();
    }
}
