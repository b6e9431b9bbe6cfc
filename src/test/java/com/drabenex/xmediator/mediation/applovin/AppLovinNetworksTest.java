package com.drabenex.xmediator.mediation.applovin;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import com.applovin.sdk.AppLovinSdk;
import com.drabenex.xmediator.core.domain.core.Either;
import com.drabenex.xmediator.core.domain.fullscreen.listeners.AdapterImpressionInfo;
import com.drabenex.xmediator.core.domain.fullscreen.listeners.AdapterLoadInfo;
import com.drabenex.xmediator.core.domain.fullscreen.listeners.AdapterShowListener;
import com.drabenex.xmediator.core.domain.fullscreen.listeners.LoadableListener;
import com.drabenex.xmediator.core.domain.initialization.entities.BidSlot;
import com.drabenex.xmediator.core.domain.mediation.errors.AdapterLoadError;
import com.drabenex.xmediator.core.domain.mediation.errors.AdapterShowError;
import com.drabenex.xmediator.core.domain.prebid.adapters.BidderAdapter;
import com.drabenex.xmediator.core.domain.prebid.entities.BidderAdapterResponse;
import com.drabenex.xmediator.core.domain.prebid.entities.BidderConfiguration;
import com.drabenex.xmediator.core.domain.rewarded.RewardListener;
import com.drabenex.xmediator.core.domain.rewarded.RewardedAdapter;
import com.weldedor.android.xmediator.core.debuggingsuite.debug.DeveloperSettingsHelper;

import java.lang.ref.WeakReference;
import java.time.Duration;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.CompletableFuture;

import kotlin.coroutines.EmptyCoroutineContext;
import kotlinx.coroutines.BuildersKt;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import host.Sandbox;

/**
 * The SDK's AppLovin networks over the MAX stand-in, as the SDK reaches them: started with their
 * parameters, then making the waterfall's adapters (post-bid) or bidding with an ad loaded ahead
 * (client bidding); and the MAX debuggers the developer settings open by reflection.
 */
@RunWith(RobolectricTestRunner.class)
public class AppLovinNetworksTest {

    private Activity activity;
    private Application application;
    private final List<String> events = new CopyOnWriteArrayList<>();

    @Before
    public void setUp() {
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        application = RuntimeEnvironment.getApplication();
    }

    /** Runs a suspend call off the main thread while the main looper runs, as the SDK's coroutines do. */
    private static <T> T call(kotlin.jvm.functions.Function2<kotlinx.coroutines.CoroutineScope, kotlin.coroutines.Continuation<? super T>, Object> block) throws Exception {
        CompletableFuture<T> result = CompletableFuture.supplyAsync(() -> {
            try {
                return BuildersKt.runBlocking(EmptyCoroutineContext.INSTANCE, block);
            } catch (InterruptedException e) {
                throw new IllegalStateException(e);
            }
        });
        for (long end = System.currentTimeMillis() + 10_000; !result.isDone(); Thread.sleep(5)) {
            if (System.currentTimeMillis() > end) throw new AssertionError("timed out");
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(16));
        }
        return result.get();
    }

    private void idle() {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
    }

    private void listen(RewardedAdapter adapter) {
        adapter.setLoadListener(new LoadableListener() {
            @Override public void onLoaded(AdapterLoadInfo info) { events.add("loaded " + info.getSubNetwork() + " " + info.getExtras()); }
            @Override public void onLoaded(String creativeId) { events.add("loaded " + creativeId); }
            @Override public void onFailedToLoad(AdapterLoadError error) { events.add("failed " + error); }
        });
        adapter.setShowListener(new AdapterShowListener() {
            @Override public void onShowed() { events.add("showed"); }
            @Override public void onClicked() { events.add("clicked"); }
            @Override public void onDismissed() { events.add("dismissed"); }
            @Override public void onFailedToShow(AdapterShowError error) { events.add("failed to show " + error); }
            @Override public void onNetworkImpression() { events.add("impression"); }
            @Override public void onNetworkImpression(AdapterImpressionInfo info) { events.add("impression " + info.getEcpm() + " " + info.getExtras()); }
        });
        adapter.setRewardListener(new RewardListener() {
            @Override public void onEarnReward() { events.add("reward"); }
        });
    }

    private static void tapClose() {
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        findClose(dialog.getWindow().getDecorView()).performClick();
    }

    private static View findClose(View view) {
        if (view instanceof Button && "Close".contentEquals(((Button) view).getText())) return view;
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = findClose(((ViewGroup) view).getChildAt(i));
                if (found != null) return found;
            }
        }
        return null;
    }

    @Test
    public void thePostbidNetworkStartsMaxAndItsRewardedAdapterLoadsShowsAndRewards() throws Exception {
        XMediatorMaxPostbidMediationNetwork network = new XMediatorMaxPostbidMediationNetwork();
        Either<?, ?> init = call((scope, c) -> network.initialize(Map.of("sdk_key", "key-1"), application, new WeakReference<>(activity), c));
        assertTrue(init instanceof Either.Success);
        idle();
        assertTrue(AppLovinSdk.getInstance(application).isInitialized());

        Either<?, ?> created = call((scope, c) -> network.createRewardedAdapter(Map.of("adunit_id", "unit-r"), application, new WeakReference<>(activity), c));
        RewardedAdapter adapter = (RewardedAdapter) ((Either.Success<?>) created).getValue();
        listen(adapter);
        adapter.load();
        idle();
        assertEquals(List.of("loaded AppLovin {reported_ecpm=20.0}"), events);
        assertTrue(adapter.isReady());

        events.clear();
        adapter.show(activity);
        tapClose();
        idle();
        assertEquals(List.of("showed", "impression 20.0 {reported_sub_network=AppLovin}", "reward", "dismissed"), events);
        adapter.destroy();
    }

    @Test
    public void aNetworkWithoutItsSdkKeyFailsToStartAndAnInstanceWithoutAnAdUnitIsInvalid() throws Exception {
        XMediatorMaxPostbidMediationNetwork network = new XMediatorMaxPostbidMediationNetwork();
        Either<?, ?> init = call((scope, c) -> network.initialize(Map.of(), application, new WeakReference<>(activity), c));
        assertSame(AdapterLoadError.InvalidConfiguration.INSTANCE, ((Either.Error<?>) init).getError());
        Either<?, ?> created = call((scope, c) -> network.createInterstitialAdapter(Map.of(), application, new WeakReference<>(activity), c));
        assertSame(AdapterLoadError.InvalidConfiguration.INSTANCE, ((Either.Error<?>) created).getError());
    }

    @Test
    public void theBiddingNetworkBidsWithARewardedAdLoadedAheadThatTheWaterfallsAdapterShows() throws Exception {
        XMediatorMaxMediationNetwork network = new XMediatorMaxMediationNetwork();
        call((scope, c) -> network.initialize(Map.of("sdk_key", "key-1"), application, new WeakReference<>(activity), c));
        Either<?, ?> bidder = call((scope, c) -> network.createVideoBidderAdapter(new BidderConfiguration(new BidSlot("bid-unit")), c));
        BidderAdapter bidAdapter = (BidderAdapter) ((Either.Success<?>) bidder).getValue();
        Either<?, ?> bid = call((scope, c) -> bidAdapter.getBids(c));
        BidderAdapterResponse response = (BidderAdapterResponse) ((Either.Success<?>) bid).getValue();
        assertEquals("bid-unit", response.getBidId());
        assertEquals(20.0f, response.getEcpm(), 0.0001f);

        // The winning bid's parameters carry the loaded ad, from which the waterfall's adapter is made.
        Either<?, ?> created = call((scope, c) -> network.createRewardedAdapter(response.getParams(), application, new WeakReference<>(activity), c));
        RewardedAdapter adapter = (RewardedAdapter) ((Either.Success<?>) created).getValue();
        listen(adapter);
        adapter.load();
        assertEquals(1, events.size());
        assertTrue(events.get(0), events.get(0).startsWith("loaded AppLovin"));
        events.clear();
        adapter.show(activity);
        tapClose();
        idle();
        assertEquals(List.of("showed", "impression 20.0 {reported_sub_network=AppLovin}", "reward", "dismissed"), events);
    }

    @Test
    public void theDeveloperSettingsOpenMaxsDebuggersByReflection() {
        Sandbox.clearPrinted();
        DeveloperSettingsHelper.INSTANCE.openMaxMediationDebugger(application);
        DeveloperSettingsHelper.INSTANCE.openCreativeDebugger(application);
        assertEquals(List.of("stand-in <- AppLovinSdk.showMediationDebugger()", "stand-in <- AppLovinSdkSettings.setCreativeDebuggerEnabled(true)",
                "stand-in <- AppLovinSdk.showCreativeDebugger()"), Sandbox.printed());
    }
}
