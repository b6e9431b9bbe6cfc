package org.torbezo.hollywood;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;

import host.GameStart;
import host.Sandbox;
import host.server.CollectorServer;
import host.server.LoopbackServer;

/**
 * The engine's analytics calls reach Firebase and Singular; GarrivoAnalytics fans out to both
 * and to the collector, which uploads its batches to the collector stand-in.
 */
@RunWith(GameStart.class)
public class AnalyticsTest {

    @Before
    public void clear() {
        Sandbox.clearPrinted();
    }

    private static boolean printed(String line) {
        return Sandbox.printed().contains(line);
    }

    /** The collector's first upload holding the event, waited for in real time (an upload runs on its own thread). */
    private static CollectorServer.Received uploaded(String eventName, long timeoutMs) throws InterruptedException {
        long end = System.currentTimeMillis() + timeoutMs;
        while (System.currentTimeMillis() < end) {
            for (CollectorServer.Received received : LoopbackServer.start().collector.received) {
                if (received.eventNames().contains(eventName)) return received;
            }
            Thread.sleep(50);
        }
        throw new AssertionError("the collector never got " + eventName);
    }

    @Test
    public void engineEventsReachFirebaseAndSingularAndMalformedParametersAreLeftOut() throws Exception {
        Sandbox.Player player = GameStart.player().start();
        player.play("NanoAndroidFunctions.logAnalyticsEvent scene_shot {\"scene\":\"beach\",\"takes\":3}");
        player.play("NanoAndroidFunctions.logAnalyticsEvent scene_shot {\"scene\":beach");
        player.play("NanoAndroidFunctions.earnVirtualCurrencyAnalyticsEvent gems 50 daily_bonus login_streak 1200 85");
        Sandbox.awaitPrinted("stand-in <- Singular.eventJSON(earn_virtual_currency", 5_000);
        assertTrue(printed("stand-in <- FirebaseAnalytics.logEvent(scene_shot, Bundle[{scene=beach, takes=3}])"));
        assertTrue(printed("stand-in <- Singular.eventJSON(scene_shot, {\"scene\":\"beach\",\"takes\":3})"));
        assertTrue(printed("stand-in <- FirebaseAnalytics.logEvent(scene_shot, Bundle[{}])"));
        assertTrue(printed("stand-in <- Singular.eventJSON(scene_shot, {})"));
        assertTrue(printed("stand-in <- Singular.eventJSON(earn_virtual_currency, {\"currency_name\":\"gems\",\"item_value\":50,"
                + "\"item_group\":\"daily_bonus\",\"item_name\":\"login_streak\",\"balance\":{\"money\":1200,\"gems\":85}})"));
        player.finish();
    }

    @Test
    public void garrivoEventsFanOutAndTheCollectorUploadsThem() throws Exception {
        Sandbox.Player player = GameStart.player().start();
        player.play("GarrivoAnalytics.logEvent g9_premiere_started {\"film\":\"Sunset\",\"fans\":1200}");
        assertTrue(printed("stand-in <- FirebaseAnalytics.logEvent(g9_premiere_started, Bundle[{fans=1200, film=Sunset}])"));
        assertTrue(printed("stand-in <- Singular.eventJSON(g9_premiere_started, {\"film\":\"Sunset\",\"fans\":1200})"));
        // A purchase is sent at once, on its own; the other events wait for a batch (the game's
        // going to the background, or the periodic flush).
        player.play("GarrivoAnalytics.logEvent purchase {\"sku\":\"g9_gems\"}");
        CollectorServer.Received single = uploaded("purchase", 10_000);
        assertEquals("v1/event", single.path);
        assertEquals("ac-YOUR_COLLECTOR_API_KEY", single.apiKey);
        player.play("stop");
        CollectorServer.Received batch = uploaded("g9_premiere_started", 20_000);
        assertEquals("v1/events", batch.path);
        assertEquals("android", batch.body.getString("platform"));
        assertTrue(batch.body.has("device_id"));
        player.play("restart");
        player.finish();
    }
}
