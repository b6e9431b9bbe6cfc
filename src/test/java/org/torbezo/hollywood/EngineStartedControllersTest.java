package org.torbezo.hollywood;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;

import host.GameStart;
import host.Sandbox;

/**
 * The controllers that only the engine starts, each from its engine calls in the running game,
 * as examples/sdks.calls makes them: what each reports to the engine or hands its SDK's stand-in.
 */
@RunWith(GameStart.class)
public class EngineStartedControllersTest {

    private static void assertPrinted(String line) {
        List<String> printed = Sandbox.printed();
        assertTrue(line + " in " + printed, printed.contains(line));
    }

    @Test
    public void eachControllerAnswersTheEngineFromWhatItWasGiven() throws Exception {
        Sandbox.Player player = GameStart.player().start();
        Sandbox.clearPrinted();
        player.play("GarladorController.Init activity").play("GarladorController.sStartRecording").play("wait 1")
                .play("GarladorController.sStopRecording").play("GarladorController.sGetNumberOfFrames");
        assertPrinted("engine <- GarladorController.nativeInit()");
        String frames = Sandbox.printed().stream().filter(line -> line.startsWith("  GarladorController.sGetNumberOfFrames() returned "))
                .findFirst().orElseThrow().replaceAll("\\D", "");
        assertTrue(frames + " frames recorded", Integer.parseInt(frames) > 0);

        player.play("AppsFlyerController.init context").play("AppsFlyerController.sGenerateReferralLink FRIEND42")
                .play("KinesisManager.notifySubscriptionEvent subscription_started {\"productId\":\"vip_monthly\"}")
                .play("OneSignalController.init context").play("OneSignalController.sSendTags {\"level\":\"12\"}")
                .play("OneSignalController.sConsentGranted").play("OneSignalController.sSendTags {\"vip\":\"gold\"}");
        assertTrue(EngineCalls.of("AppsFlyerController.updateParameters").get(0).endsWith(",network:Organic)"));
        assertTrue(EngineCalls.of("AppsFlyerController.setReferralLink").get(0).endsWith("&referral_code=FRIEND42)"));
        assertTrue(EngineCalls.of("KinesisManager.sendSubscriptionInit").get(0)
                .contains("\"EventName\":\"subscription_started\",\"productId\":\"vip_monthly\""));
        List<String> tags = Sandbox.printed().stream().filter(line -> line.startsWith("stand-in <- OneSignal.sendTags(")).toList();
        assertEquals(2, tags.size());
        assertTrue(tags.get(0), tags.get(0).startsWith("stand-in <- OneSignal.sendTags({\"level\":\"12\",") && tags.get(0).endsWith("dropped: no consent yet)"));
        assertTrue(tags.get(1), tags.get(1).startsWith("stand-in <- OneSignal.sendTags({\"vip\":\"gold\",") && tags.get(1).endsWith("})"));

        Sandbox.clearPrinted();
        player.play("new IronSourceController activity").play("IronSourceController.initIronSource player-1 4.99 12 tier:gold")
                .play("IronSourceController.showVideoForPlacement daily_reward")
                .play("new FyberController activity").play("FyberController.initFyber").play("FyberController.setFyberParameters \"4.99;12;30;85\"")
                .play("AerservManager.init").play("AerservManager.showAd")
                .play("new NanigansManager activity").play("NanigansManager.init player-1").play("NanigansManager.trackPurchase USD 4.99");
        assertEquals(List.of("engine <- IronSourceController.onVideoOpened()", "engine <- IronSourceController.onVideoFinishedWatching()",
                "engine <- IronSourceController.onVideoClosed()"), Sandbox.printed().stream()
                .filter(line -> line.startsWith("engine <- IronSourceController.onVideo") && !line.contains("Availability")).toList());
        assertTrue(Sandbox.printed().stream().anyMatch(line -> line.startsWith("stand-in <- FirebaseAnalytics.logEvent(ad_impression")
                && line.contains("ad_format=rewarded_video")));
        assertPrinted("stand-in <- User.addCustomValue(playerLevel, 12)");
        assertPrinted("stand-in <- User.addCustomValue(sessionCount, 85)");
        assertPrinted("engine <- AerservManager.aerserVideoWatched()");
        assertPrinted("stand-in <- NanigansEventManager.trackPurchase(499.0, USD, 1.0)");
        player.finish();
    }
}
