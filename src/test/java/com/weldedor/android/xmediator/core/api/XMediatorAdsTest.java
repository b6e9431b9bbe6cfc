package com.weldedor.android.xmediator.core.api;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;

import com.drabenex.xmediator.core.R;
import com.drabenex.xmediator.core.api.entities.CustomProperties;
import com.drabenex.xmediator.core.api.entities.InitResult;
import com.drabenex.xmediator.core.api.entities.InitSettings;
import com.drabenex.xmediator.core.api.entities.LoadError;
import com.drabenex.xmediator.core.api.entities.LoadResult;
import com.drabenex.xmediator.core.api.entities.ShowError;
import com.drabenex.xmediator.core.api.listeners.LoadListener;
import com.drabenex.xmediator.core.domain.waterfall.entities.request.AdType;
import com.drabenex.xmediator.core.utils.HostSupplier;
import com.drabenex.xmediator.core.utils.XMediatorToggles;
import com.weldedor.android.xmediator.core.internal.AppConfigs;
import com.weldedor.android.xmediator.core.internal.FullscreenAd;

import host.xmediator.MediationServer;

import java.io.IOException;
import java.time.Duration;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.atomic.AtomicReference;
import java.util.function.BooleanSupplier;

import kotlin.Unit;

import org.junit.Before;
import org.junit.FixMethodOrder;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.junit.runners.MethodSorters;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowChoreographer;

/**
 * The SDK is one per process and Robolectric keeps it between tests, so all tests share one server
 * stand-in, and the init tests that expect a failure run (by name) before the one that succeeds;
 * the tests after it find the SDK started (or start it, when run alone).
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
@FixMethodOrder(MethodSorters.NAME_ASCENDING)
public class XMediatorAdsTest {
    private static final String REWARDED = "YOUR_REWARDED_PLACEMENT_ID";
    private static MediationServer server;

    private Activity activity;

    @Before
    public void setUp() throws IOException {
        if (server == null) {
            server = new MediationServer().start();
            HostSupplier.setHost(server.url());
        }
        server.answerInitWith(200);
        server.answerInitFrom("init.json");
        ShadowChoreographer.setPaused(true);
        ShadowChoreographer.setFrameDelay(Duration.ofMillis(16));
        activity = Robolectric.buildActivity(Activity.class).setup().get();
    }

    @Test
    public void init_failsWithAppDisabledWhenTheServerDisablesTheApp() throws Exception {
        server.answerInitFrom("init-app-disabled.json");
        assertSame(InitResult.Error.AppDisabled.INSTANCE, init());
        assertFalse(XMediatorAds.isInitialized());
        // The server's "app_disabled" toggle keeps the app disabled for the process; the tests after
        // this one start from the toggles an init answer without it sets.
        XMediatorToggles.INSTANCE.setInternalToggles(null);
    }

    @Test
    public void init_failsWithRequestFailedWhenTheServerErrs() throws Exception {
        server.answerInitWith(500);
        assertSame(InitResult.Error.RequestFailed.INSTANCE, init());
        assertFalse(XMediatorAds.isInitialized());
    }

    /**
     * One test: the SDK keeps the Application of the test it was started in, and the test network
     * starts its ad's activity from that Application, which only that test's Robolectric sees.
     */
    @Test
    public void init_succeedsThenARewardedAdLoadsShowsIsDismissedAndRewards() throws Exception {
        assertSame(InitResult.Success.INSTANCE, init());
        assertTrue(XMediatorAds.isInitialized());
        assertFalse(server.received("/xmediator/init").isEmpty());

        List<String> events = new CopyOnWriteArrayList<>();
        RewardedAds.Listener listener = new RewardedAds.Listener() {
            @Override public void onLoaded(String placementId, LoadResult loadResult) { events.add("loaded"); }
            @Override public void onShowed(String placementId) { events.add("showed"); }
            @Override public void onEarnedReward(String placementId) { events.add("reward"); }
            @Override public void onDismissed(String placementId) { events.add("dismissed"); }
        };
        RewardedAds rewarded = XMediatorAds.getRewarded();
        rewarded.addListener(listener);
        try {
            rewarded.load(REWARDED);
            waitFor(() -> rewarded.isReady(REWARDED));
            rewarded.show(REWARDED, activity);
            waitFor(() -> shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity() != null);
            Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
            @SuppressWarnings("unchecked")
            Class<Activity> type = (Class<Activity>) Class.forName(intent.getComponent().getClassName());
            ActivityController<Activity> ad = Robolectric.buildActivity(type, intent).setup();
            assertEquals("TestFullscreenActivity", type.getSimpleName());
            waitFor(() -> events.contains("showed"));
            ad.get().findViewById(R.id.com_weldedor_btn_close).performClick();
            waitFor(() -> events.contains("dismissed"));
            assertTrue(ad.get().isFinishing());
            assertEquals(List.of("loaded", "showed", "reward", "dismissed"), events);
        } finally {
            rewarded.removeListener(listener);
        }
    }

    @Test
    public void show_beforeAnyLoadFailsWithNotRequested() throws Exception {
        ensureInitialized();
        AtomicReference<ShowError> error = new AtomicReference<>();
        RewardedAds.Listener listener = new RewardedAds.Listener() {
            @Override public void onFailedToShow(String placementId, ShowError showError) { error.set(showError); }
        };
        XMediatorAds.getRewarded().addListener(listener);
        XMediatorAds.getRewarded().show("NEVER_LOADED_PLACEMENT_ID", activity);
        waitFor(() -> error.get() != null);
        XMediatorAds.getRewarded().removeListener(listener);
        assertSame(ShowError.NotRequested.INSTANCE, error.get());
    }

    @Test
    public void waterfall_emptyForAnUnknownPlacementFailsTheLoadWithNoFill() throws Exception {
        ensureInitialized();
        AtomicReference<LoadError> error = new AtomicReference<>();
        FullscreenAd ad = AppConfigs.INSTANCE.createFullscreenAd(AdType.INTERSTITIAL, "UNKNOWN_PLACEMENT_ID");
        ad.setLoadListener(new LoadListener() {
            @Override public void onLoaded(LoadResult loadResult) { }
            @Override public void onFailedToLoad(LoadError loadError, LoadResult loadResult) { error.set(loadError); }
        });
        ad.load(new CustomProperties());
        waitFor(() -> error.get() != null);
        assertSame(LoadError.NoFill.INSTANCE, error.get());
        assertEquals(1, server.received("/xmediator/waterfall").stream().filter(r -> "UNKNOWN_PLACEMENT_ID".equals(r.placementId)).count());
    }

    private InitResult init() throws InterruptedException {
        AtomicReference<InitResult> result = new AtomicReference<>();
        XMediatorAds.startWith(activity, "test-app-key", new InitSettings.Builder().setTest(true).build(), r -> {
            result.set(r);
            return Unit.INSTANCE;
        });
        waitFor(() -> result.get() != null);
        return result.get();
    }

    private void ensureInitialized() throws InterruptedException {
        if (!XMediatorAds.isInitialized()) {
            assertSame(InitResult.Success.INSTANCE, init());
        }
    }

    /** Lets the main looper and its clock run (and background work go on) until the condition holds. */
    private static void waitFor(BooleanSupplier condition) throws InterruptedException {
        for (long end = System.currentTimeMillis() + 20_000; !condition.getAsBoolean(); Thread.sleep(5)) {
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out");
            }
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(16));
        }
    }
}
