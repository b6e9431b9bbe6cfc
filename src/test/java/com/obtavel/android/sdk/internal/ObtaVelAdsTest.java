package com.obtavel.android.sdk.internal;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.media.AudioTrack;
import android.media.MediaFormat;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ImageButton;

import com.obtavel.android.sdk.ObtaVelBrowser;
import com.obtavel.android.sdk.ObtaVelInterstitial;
import com.obtavel.android.sdk.ObtaVelInterstitialListener;
import com.obtavel.android.sdk.ObtaVelReward;
import com.obtavel.android.sdk.ObtaVelRewardable;
import com.obtavel.android.sdk.ObtaVelRewardableListener;
import com.obtavel.android.sdk.ObtaVelSettings;
import com.obtavel.android.sdk.internal.mediastream.AudioDecoder;
import com.obtavel.android.sdk.internal.mraid.MRAIDInterstitialActivity;

import host.obtavel.AdServer;
import host.webkit.ShadowScriptedWebView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.util.ReflectionHelpers;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.function.BooleanSupplier;

/** The MRAID SDK's ads against the ad server stand-in, with the bridge script run in the web view stand-in. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class, shadows = ShadowScriptedWebView.class)
public class ObtaVelAdsTest {

    private final List<String> callbacks = new ArrayList<>();
    private Application app;
    private AdServer server;

    @Before
    public void pointTheSdkAtTheStandIn() throws Exception {
        app = RuntimeEnvironment.getApplication();
        server = AdServer.start();
        ObtaVelSettings.setAdEndpoint(server.endpoint());
        ObtaVelSettings.setSecureConnection(false);
        ObtaVelSettings.setPrefetch(false);
    }

    @After
    public void stop() {
        server.close();
        ObtaVelSettings.setAdEndpoint(RequestConstants.adEndpoint);
        ObtaVelSettings.setSecureConnection(true);
        ObtaVelSettings.setPrefetch(true);
    }

    @Test
    public void aRewardedAdLoadsIsShownRewardsAndCloses() throws Exception {
        ObtaVelRewardable rewardable = ObtaVelRewardable.getRewardable(app, "rewarded");
        rewardable.setListener(new RecordingListener());
        rewardable.loadAd();
        waitFor(rewardable::isAdReady);
        rewardable.showAd();
        ActivityController<Activity> ad = launchStartedActivity(MRAIDInterstitialActivity.class);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        find(ad.get().getWindow().getDecorView(), ImageButton.class).performClick();
        assertTrue(ad.get().isFinishing());
        ad.pause().stop().destroy();

        assertEquals(Arrays.asList("loaded", "show", "shown", "reward 25.0 coins", "dismiss", "dismissed"), callbacks);
        assertFalse(rewardable.isAdReady());
        waitFor(() -> server.requests().contains("/track/impression?id=rewarded"));
        assertTrue(server.requests().get(0).startsWith("/m/v1/ad?v=2.0.3&mr=1&id=rewarded&"));
    }

    @Test
    public void anInterstitialOpensItsOfferInTheBrowserAndClosesThroughMraidClose() throws Exception {
        ObtaVelInterstitial interstitial = Interstitial.getInterstitial(app, "interstitial", null);
        interstitial.setListener(new RecordingListener());
        interstitial.loadAd();
        waitFor(interstitial::isAdReady);
        interstitial.showAd();
        ActivityController<Activity> ad = launchStartedActivity(MRAIDInterstitialActivity.class);
        WebView page = find(ad.get().getWindow().getDecorView(), WebView.class);

        page.evaluateJavascript("onAdClick()", null);
        shadowOf(Looper.getMainLooper()).idle();
        Intent browser = shadowOf(app).getNextStartedActivity();
        assertEquals(ObtaVelBrowser.class.getName(), browser.getComponent().getClassName());
        assertEquals("https://www.example.com/offer", browser.getStringExtra("OBTAVEL_DESTINATION_URL_KEY"));

        page.evaluateJavascript("onCloseClick()", null);
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(ad.get().isFinishing());
        ad.pause().stop().destroy();
        assertEquals(Arrays.asList("loaded", "show", "shown", "dismiss", "dismissed"), callbacks);
    }

    @Test
    public void anAdUnitWithoutAnAdFailsToLoad() throws Exception {
        ObtaVelInterstitial interstitial = Interstitial.getInterstitial(app, "no-fill", Collections.singletonMap("tag", "a b"));
        interstitial.setListener(new RecordingListener());
        interstitial.loadAd();
        waitFor(() -> !callbacks.isEmpty());
        assertEquals(Arrays.asList("failed"), callbacks);
        assertFalse(interstitial.isAdReady());
        // The targeting pairs arrive as one query value, encoded once by the URL builder.
        assertEquals("tag=a%20b", Uri.parse(server.requests().get(0)).getQueryParameter("q"));
    }

    @Test
    public void theRequestUrlCarriesTheSlotTheTargetingAndTheExtraParameters() {
        ObtaVelSettings.setAdEndpoint(RequestConstants.adEndpoint);
        ObtaVelSettings.setSecureConnection(true);
        AdRequestUrlBuilder builder = new AdRequestUrlBuilder(app, "slot 1", "age=21&tag=a%20b");
        Map<String, String> extra = new HashMap<>();
        extra.put("level", "7");
        builder.setExtraParams(extra);

        Uri url = Uri.parse(builder.buildUrl());
        assertEquals("https", url.getScheme());
        assertEquals("ads.adserver.example", url.getHost());
        assertEquals("/m/v1/ad", url.getPath());
        assertEquals("2.0.3", url.getQueryParameter("v"));
        assertEquals("slot 1", url.getQueryParameter("id"));
        // the targeting pairs, already encoded by the ad, come as one value
        assertEquals("age=21&tag=a%20b", url.getQueryParameter("q"));
        assertEquals("7", url.getQueryParameter("level"));
    }

    @Test
    public void turningPrefetchOffLeavesItOff() throws Exception {
        Rewardable rewardable = new Rewardable(app, "rewarded", Collections.singletonMap("tag", "a b"));
        rewardable.setPrefetch(false);
        rewardable.setListener(new RecordingListener());
        rewardable.loadAd();
        waitFor(rewardable::isAdReady);
        // Requests run one after another: a prefetch started by setPrefetch(false) would come first.
        assertEquals(1, server.requests().size());
        assertEquals("tag=a%20b", Uri.parse(server.requests().get(0)).getQueryParameter("q"));
    }

    @Test
    public void aKilledMonoStreamDecoderStopsWhileWaitingForInputAndReleasesItsTrack() throws Exception {
        AudioDecoder decoder = new AudioDecoder(MediaFormat.createAudioFormat(MediaFormat.MIMETYPE_AUDIO_AAC, 44100, 1), new LinkedBlockingQueue<>());
        assertEquals(AudioDecoder.Status.RUNNING, decoder.getStatus());
        Thread.sleep(200);
        decoder.kill();
        decoder.join(2000);
        assertFalse("the decoder thread ended", decoder.isAlive());
        AudioTrack track = ReflectionHelpers.getField(decoder, "audioTrack");
        assertEquals("a mono stream plays on a mono track", 1, track.getChannelCount());
        assertEquals(AudioTrack.STATE_UNINITIALIZED, track.getState());
    }

    private ActivityController<Activity> launchStartedActivity(Class<? extends Activity> type) {
        Intent intent = shadowOf(app).getNextStartedActivity();
        assertEquals(type.getName(), intent.getComponent().getClassName());
        @SuppressWarnings("unchecked")
        ActivityController<Activity> controller = (ActivityController<Activity>) Robolectric.buildActivity(type, intent).setup();
        return controller;
    }

    private static void waitFor(BooleanSupplier condition) throws InterruptedException {
        for (long end = System.currentTimeMillis() + 10_000; !condition.getAsBoolean(); Thread.sleep(10)) {
            assertTrue("timed out", System.currentTimeMillis() < end);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    private static <T extends View> T find(View view, Class<T> type) {
        if (type.isInstance(view)) {
            return type.cast(view);
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            T found = find(((ViewGroup) view).getChildAt(i), type);
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    private class RecordingListener implements ObtaVelRewardableListener, ObtaVelInterstitialListener {
        @Override public void onRewardableLoaded(ObtaVelRewardable ad) { callbacks.add("loaded"); }
        @Override public void onRewardableFailed(ObtaVelRewardable ad) { callbacks.add("failed"); }
        @Override public void onRewardableShow(ObtaVelRewardable ad) { callbacks.add("show"); }
        @Override public void onRewardableShown(ObtaVelRewardable ad) { callbacks.add("shown"); }
        @Override public void onRewardableDismiss(ObtaVelRewardable ad) { callbacks.add("dismiss"); }
        @Override public void onRewardableDismissed(ObtaVelRewardable ad) { callbacks.add("dismissed"); }
        @Override public void onRewardableRewardUser(ObtaVelRewardable ad, ObtaVelReward reward) {
            callbacks.add("reward " + reward.getAmount() + " " + reward.getType());
        }
        @Override public void onInterstitialLoaded(ObtaVelInterstitial ad) { callbacks.add("loaded"); }
        @Override public void onInterstitialFailed(ObtaVelInterstitial ad) { callbacks.add("failed"); }
        @Override public void onInterstitialShow(ObtaVelInterstitial ad) { callbacks.add("show"); }
        @Override public void onInterstitialShown(ObtaVelInterstitial ad) { callbacks.add("shown"); }
        @Override public void onInterstitialDismiss(ObtaVelInterstitial ad) { callbacks.add("dismiss"); }
        @Override public void onInterstitialDismissed(ObtaVelInterstitial ad) { callbacks.add("dismissed"); }
    }
}
