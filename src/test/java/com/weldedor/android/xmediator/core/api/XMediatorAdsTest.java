package com.weldedor.android.xmediator.core.api;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Looper;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.drabenex.xmediator.core.R;
import com.drabenex.xmediator.core.api.Banner;
import com.drabenex.xmediator.core.api.EventTracker;
import com.drabenex.xmediator.core.api.entities.AdOpportunityEvent;
import com.drabenex.xmediator.core.api.entities.AppEvent;
import com.drabenex.xmediator.core.api.entities.ConsentInformation;
import com.drabenex.xmediator.core.api.entities.ImpressionData;
import com.drabenex.xmediator.core.api.entities.PurchaseEvent;
import com.drabenex.xmediator.core.domain.native_.NativeComponent;
import com.drabenex.xmediator.core.domain.native_.NativeLayout;
import com.drabenex.xmediator.core.domain.native_.NativeRenderConfiguration;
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

import java.io.File;
import java.io.IOException;
import java.time.Duration;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.atomic.AtomicReference;
import java.util.function.BooleanSupplier;
import java.util.stream.Collectors;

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
    private static final String BANNER = "YOUR_BANNER_PLACEMENT_ID";
    private static final String NATIVE = "YOUR_NATIVE_PLACEMENT_ID";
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

    @Test
    public void x3_aBannerLoadsIntoItsViewCountsItsImpressionAndReportsClicks() throws Exception {
        ensureInitialized();
        List<String> events = new CopyOnWriteArrayList<>();
        BannerAds.Listener listener = new BannerAds.Listener() {
            @Override public void onLoaded(String placementId, LoadResult loadResult) { events.add("loaded " + placementId); }
            @Override public void onImpression(String placementId, ImpressionData data) { events.add("impression " + data.getAdType()); }
            @Override public void onClicked(String placementId) { events.add("clicked"); }
        };
        BannerAds banners = XMediatorAds.getBanner();
        banners.addListener(listener);
        try {
            banners.create(BANNER, Banner.Size.Phone.INSTANCE);
            activity.addContentView(banners.getView(BANNER), new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            waitFor(() -> events.contains("impression banner"));
            ((ViewGroup) ((ViewGroup) banners.getView(BANNER)).getChildAt(0)).getChildAt(0).performClick();
            waitFor(() -> events.contains("clicked"));
            assertEquals(List.of("loaded " + BANNER, "impression banner", "clicked"), events);
            assertEquals("banner", server.received("/xmediator/waterfall").stream().filter(r -> BANNER.equals(r.placementId)).findFirst().get().adType);
        } finally {
            banners.removeListener(listener);
            banners.destroy(BANNER);
        }
        assertNull(banners.getView(BANNER));
    }

    @Test
    public void x3_aNativeAdLoadsAndIsRenderedIntoTheAppsLayout() throws Exception {
        ensureInitialized();
        AtomicReference<ImpressionData> impression = new AtomicReference<>();
        NativeAds natives = XMediatorAds.getNative();
        NativeAds.Listener listener = new NativeAds.Listener() {
            @Override public void onLoaded(String placement, LoadResult loadResult) { }
            @Override public void onShowed(String placement) { }
            @Override public void onClicked(String placement) { }
            @Override public void onFailedToShow(String placement, ShowError error) { }
            @Override public void onImpression(String placement, ImpressionData data) { impression.set(data); }
        };
        natives.addListener(listener);
        natives.load(NATIVE);
        waitFor(() -> natives.isReady(NATIVE));
        FrameLayout container = new FrameLayout(activity);
        activity.addContentView(container, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        Map<NativeComponent, Integer> components = Map.of(
                NativeComponent.TITLE_LABEL, R.id.xmediator_example_native_title,
                NativeComponent.CALL_TO_ACTION_BUTTON, R.id.xmediator_example_native_cta);
        natives.show(NATIVE, container, new NativeRenderConfiguration(new NativeLayout.LayoutResource(R.layout.xmediator_example_native_ad, components)), "feed");
        waitFor(() -> impression.get() != null);
        natives.removeListener(listener);
        assertEquals("feed", impression.get().getAdSpace());
        assertEquals("native", impression.get().getAdType());
        assertEquals(activity.getString(R.string.com_weldedor_test_native_ad_title),
                ((TextView) container.findViewById(R.id.xmediator_example_native_title)).getText().toString());
    }

    @Test
    public void x4_userPropertiesAndConsentSetAreReadBack() throws Exception {
        ensureInitialized();
        XMediatorAds.UserProperties.setUserId("user-7");
        XMediatorAds.UserProperties.setCustomProperty("level", 3);
        // Each setter runs in its own coroutine, so either may land first.
        waitFor(() -> Integer.valueOf(3).equals(XMediatorAds.UserProperties.get().getCustomProperties().getInt("level"))
                && "user-7".equals(XMediatorAds.UserProperties.get().getUserId()));

        ConsentInformation consent = new ConsentInformation(true, true, false, false, null);
        XMediatorAds.setConsentInformation(consent);
        waitFor(() -> consent.equals(XMediatorAds.getConsentInformation()));
    }

    @Test
    public void x4_theCmpProviderFoundByClassNameShowsThePrivacyForm() throws Exception {
        ensureInitialized();
        AtomicReference<String> closed = new AtomicReference<>();
        XMediatorAds.getCMPProvider().showPrivacyForm(activity, error -> {
            closed.set(error == null ? "closed" : error.getReason());
            return Unit.INSTANCE;
        });
        waitFor(() -> closed.get() != null);
        assertEquals("closed", closed.get());
    }

    @Test
    public void x4_theEventTrackerSendsEventsPurchasesAndOpportunitiesButNoEventWithoutName() throws Exception {
        ensureInitialized();
        int before = server.received("/xmediator/events").size();
        EventTracker tracker = XMediatorAds.getEventTracker();
        tracker.trackEvent(AppEvent.custom(""));
        tracker.trackEvent(AppEvent.custom("level_up"));
        tracker.trackPurchase(new PurchaseEvent(1.99, "USD", "coins_10", null));
        tracker.trackAdOpportunity(AdOpportunityEvent.rewarded("shop"));
        waitFor(() -> server.received("/xmediator/events").size() == before + 3);
        List<String> bodies = server.received("/xmediator/events").subList(before, before + 3).stream().map(r -> r.body).collect(Collectors.toList());
        assertTrue(bodies.get(0), bodies.get(0).contains("\"name\":\"level_up\""));
        assertTrue(bodies.get(1), bodies.get(1).contains("\"type\":\"purchase\"") && bodies.get(1).contains("\"sku\":\"coins_10\""));
        assertTrue(bodies.get(2), bodies.get(2).contains("\"ad_type\":\"rewarded\"") && bodies.get(2).contains("\"ad_space\":\"shop\""));
    }

    @Test
    public void x6_theSessionStatsDatabaseKeepsImpressionsAndPurchases() throws Exception {
        ensureInitialized();
        XMediatorAds.getEventTracker().trackPurchase(new PurchaseEvent(2.49, "USD", "gems_5", "Gems"));
        // The SDK keeps the application it was started with, the first test's when run together.
        File database = AppConfigs.INSTANCE.getContext().getDatabasePath("session_stats_database");
        waitFor(() -> count(database, "purchases WHERE sku = 'gems_5' AND amount_usd = 2.49") == 1);
        // The ads shown by the tests before (when run with them) were counted in the session's row.
        assertEquals(count(database, "impressions"), count(database, "segmentation_session_stats") == 0 ? 0
                : sum(database, "ban_imps + itt_imps + rew_imps + apo_imps + nat_imps"));
    }

    private static int sum(File database, String columns) {
        try (SQLiteDatabase db = SQLiteDatabase.openDatabase(database.getPath(), null, SQLiteDatabase.OPEN_READONLY);
             Cursor cursor = db.rawQuery("SELECT SUM(" + columns + ") FROM segmentation_session_stats", null)) {
            return cursor.moveToFirst() ? cursor.getInt(0) : 0;
        }
    }

    private static int count(File database, String from) {
        if (!database.exists()) {
            return 0;
        }
        try (SQLiteDatabase db = SQLiteDatabase.openDatabase(database.getPath(), null, SQLiteDatabase.OPEN_READONLY);
             Cursor cursor = db.rawQuery("SELECT COUNT(*) FROM " + from, null)) {
            return cursor.moveToFirst() ? cursor.getInt(0) : 0;
        }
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
