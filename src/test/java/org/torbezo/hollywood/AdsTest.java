package org.torbezo.hollywood;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.drabenex.xmediator.core.api.entities.ShowError;
import com.weldedor.android.xmediator.core.api.RewardedAds;

import java.lang.reflect.Field;
import java.util.List;
import java.util.stream.Collectors;

import org.junit.Test;
import org.junit.runner.RunWith;

import host.GameStart;
import host.Sandbox;

/**
 * The game's ads as the engine drives them: the mediation SDK with its test-mode network and
 * AppLovin MAX (its AppLovin adapter over the MAX stand-in), the MAX banner and the Tapjoy offer
 * wall; and the rules the controller's callbacks keep.
 */
@RunWith(GameStart.class)
public class AdsTest {

    private static List<String> engine(List<String> printed) {
        return printed.stream().filter(line -> line.startsWith("engine <- MaxAdController.") || line.startsWith("engine <- TapjoyController."))
                .collect(Collectors.toList());
    }

    private static long interstitialWaterfalls() {
        return GameStart.mediationServer().received("/xmediator/waterfall").stream()
                .filter(request -> "YOUR_INTERSTITIAL_PLACEMENT_ID".equals(request.placementId)).count();
    }

    @Test
    public void adsLoadFromBothNetworksShowAndReachTheEngine() throws Exception {
        Sandbox.Player player = GameStart.player().start();
        Sandbox.clearPrinted();
        player.play("MaxAdController.initMax player-1 0.5 12 segmentName:casual").play("sleep 1").play("sleep 1").play("wait 1");
        List<String> printed = Sandbox.printed();
        assertTrue(printed.contains("engine <- MaxAdController.onInitialized()"));
        assertTrue(printed.contains("stand-in <- AppLovinSdk.initialize(sdkKey=YOUR_APPLOVIN_SDK_KEY, mediationProvider=max)"));
        assertTrue(printed.contains("stand-in <- MaxRewardedAd.loadAd(YOUR_MAX_REWARDED_AD_UNIT_ID)"));
        assertTrue(printed.contains("engine <- MaxAdController.onVideoAvailabilityChanged(true)"));
        assertTrue(MaxAdController.isVideoAvailable("shop"));
        // The test-mode network's interstitial loads on the SDK's threads.
        for (int i = 0; i < 20 && !MaxAdController.isInterstitialAvailable(); i++) player.play("sleep 0.2").play("wait 0.2");
        assertTrue(MaxAdController.isInterstitialAvailable());
        assertEquals("casual", MaxAdController.getSegmentName());
        // MAX, started by the SDK's adapter, lets the controller make its banner.
        player.play("wait 1").play("MaxAdController.showBanner");
        assertTrue(Sandbox.printed().contains("stand-in <- MaxAdView.setVisibility(YOUR_MAX_BANNER_AD_UNIT_ID, VISIBLE)"));

        // The interstitial was requested once at the start; another request does not load it again.
        long requested = interstitialWaterfalls();
        player.play("MaxAdController.requestInterstitial").play("wait 1");
        assertEquals(requested, interstitialWaterfalls());

        Sandbox.clearPrinted();
        player.play("MaxAdController.showVideoForPlacement shop").play("tap Close");
        assertEquals(List.of("engine <- MaxAdController.onVideoOpened()", "engine <- MaxAdController.onVideoFinishedWatching()",
                "engine <- MaxAdController.onVideoClosed()", "engine <- MaxAdController.onVideoAvailabilityChanged(true)"),
                engine(Sandbox.printed()));
        assertTrue(Sandbox.printed().stream().anyMatch(line -> line.startsWith("stand-in <- FirebaseAnalytics.logEvent(ad_impression")
                && line.contains("ad_format=REWARDED") && line.contains("value=0.02")));

        Sandbox.clearPrinted();
        player.play("MaxAdController.showInterstitial").play("open started").play("wait 1").play("tap Close").play("wait 1");
        assertEquals(List.of("engine <- MaxAdController.onInterstitialShown()", "engine <- MaxAdController.onInterstitialClosed()"),
                engine(Sandbox.printed()));
        player.finish();
    }

    @Test
    public void aShowBeforeMaxStartsLiftsTheBlockOnGlResume() throws Exception {
        Sandbox.Player player = GameStart.player().start();
        Sandbox.clearPrinted();
        player.play("MaxAdController.showVideoForPlacement shop").play("wait 0.2");
        assertEquals(List.of("engine <- Hollywood.onBlockGLResume(true)", "engine <- Hollywood.onBlockGLResume(false)"),
                Sandbox.printed().stream().filter(line -> line.startsWith("engine <- Hollywood.onBlockGLResume")).collect(Collectors.toList()));
        player.finish();
    }

    @Test
    public void aDismissBeforeTheRewardWaitsForItAndADismissWithoutOneClosesAfterTheWait() throws Exception {
        Sandbox.Player player = GameStart.player().start();
        Field controllerField = MaxAdController.class.getDeclaredField("controller");
        controllerField.setAccessible(true);
        MaxAdController controller = (MaxAdController) controllerField.get(null);
        Field listenerField = MaxAdController.class.getDeclaredField("mRewardedAdListener");
        listenerField.setAccessible(true);
        RewardedAds.Listener listener = (RewardedAds.Listener) listenerField.get(controller);
        Runnable startShow = () -> {
            // What showVideoForPlacement does before the SDK shows the ad: a new show, its flags reset.
            try {
                for (String flag : new String[] {"mRewardedShowActive", "mRewardedShowDisplayed", "mRewardEarned", "mRewardedDismissed"}) {
                    Field field = MaxAdController.class.getDeclaredField(flag);
                    field.setAccessible(true);
                    field.set(controller, flag.equals("mRewardedShowActive"));
                }
            } catch (ReflectiveOperationException e) {
                throw new AssertionError(e);
            }
        };

        // The network dismisses first and rewards late: the reward and then the close reach the engine.
        Sandbox.clearPrinted();
        startShow.run();
        listener.onShowed("p");
        listener.onDismissed("p");
        player.play("wait 0.5");
        assertEquals(List.of("engine <- MaxAdController.onVideoOpened()"), engine(Sandbox.printed()));
        listener.onEarnedReward("p");
        player.play("wait 0.1");
        assertEquals(List.of("engine <- MaxAdController.onVideoOpened()", "engine <- MaxAdController.onVideoFinishedWatching()",
                "engine <- MaxAdController.onVideoClosed()"), engine(Sandbox.printed()));
        // The close waits no more: nothing comes when the wait is over, and a second dismiss is dropped.
        listener.onDismissed("p");
        player.play("wait 1");
        assertEquals(3, engine(Sandbox.printed()).size());

        // Dismissed without a reward: the close comes after the wait, with no reward.
        Sandbox.clearPrinted();
        startShow.run();
        listener.onShowed("p");
        listener.onDismissed("p");
        player.play("wait 0.5");
        assertFalse(engine(Sandbox.printed()).contains("engine <- MaxAdController.onVideoClosed()"));
        player.play("wait 1");
        listener.onEarnedReward("p");
        player.play("wait 0.1");
        assertEquals(List.of("engine <- MaxAdController.onVideoOpened()", "engine <- MaxAdController.onVideoClosed()"),
                engine(Sandbox.printed()));

        // A failed show ends the session: the engine hears the failure and GL resume is released.
        Sandbox.clearPrinted();
        startShow.run();
        listener.onFailedToShow("p", ShowError.NotRequested.INSTANCE);
        listener.onDismissed("p");
        player.play("wait 1.5");
        assertEquals(1, engine(Sandbox.printed()).size());
        assertTrue(engine(Sandbox.printed()).get(0).startsWith("engine <- MaxAdController.onVideoFailed("));
        player.finish();
    }

    @Test
    public void theOfferWallShowsOnceReadyAndItsCallbacksReachTheEngine() throws Exception {
        Sandbox.Player player = GameStart.player().start();
        Sandbox.clearPrinted();
        player.play("TapjoyController.initTapjoy player-1 12 30 casual,eu");
        assertTrue(TapjoyController.isOfferWallAvailable());
        player.play("TapjoyController.showOfferWall");
        assertFalse(TapjoyController.isOfferWallAvailable());
        player.play("tap Close");
        assertEquals(List.of("engine <- TapjoyController.onInitialized()", "engine <- TapjoyController.onOfferWallShown()",
                "engine <- TapjoyController.onOfferWallClosed()"), engine(Sandbox.printed()));
        // Closing asks for new content, so the wall can show again.
        assertTrue(TapjoyController.isOfferWallAvailable());
        player.finish();
    }
}
