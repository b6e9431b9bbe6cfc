package com.drabenex.xmediator.core.api;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;

import com.drabenex.xmediator.core.api.entities.CustomProperties;
import com.drabenex.xmediator.core.domain.banner.BannerAdapter;
import com.drabenex.xmediator.core.domain.core.Either;
import com.drabenex.xmediator.core.domain.core.HttpError;
import com.drabenex.xmediator.core.domain.fullscreen.listeners.AdapterShowListener;
import com.drabenex.xmediator.core.domain.fullscreen.listeners.LoadableListener;
import com.drabenex.xmediator.core.domain.waterfall.entities.request.AdType;
import com.weldedor.android.xmediator.core.debuggingsuite.healthcheck.domain.event.SdkInterface;
import com.weldedor.android.xmediator.core.internal.AdConfiguration;
import com.weldedor.android.xmediator.core.internal.AdEventTracker;
import com.weldedor.android.xmediator.core.internal.AdLifecycle;
import com.weldedor.android.xmediator.core.internal.AdNotifierFactory;
import com.weldedor.android.xmediator.core.internal.AdResult;
import com.weldedor.android.xmediator.core.internal.AppVisibilityMonitor;
import com.weldedor.android.xmediator.core.internal.AutorefreshMode;
import com.weldedor.android.xmediator.core.internal.ConnectivityMonitor;
import com.weldedor.android.xmediator.core.internal.ElapsedClock;
import com.weldedor.android.xmediator.core.internal.FullscreenLoadRequest;
import com.weldedor.android.xmediator.core.internal.InternalLoadResult;
import com.weldedor.android.xmediator.core.internal.LoadFailure;
import com.weldedor.android.xmediator.core.internal.RequestHandler;
import com.weldedor.android.xmediator.core.internal.RetryConfig;
import com.weldedor.android.xmediator.core.internal.ViewabilityConfigurationService;
import com.weldedor.android.xmediator.core.internal.WaterfallInfo;

import java.time.Duration;
import java.util.Collections;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicInteger;

import androidx.startup.InitializationProvider;

import kotlin.coroutines.Continuation;
import kotlinx.coroutines.CoroutineScopeKt;
import kotlinx.coroutines.Dispatchers;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;

/**
 * A Banner's timers on Robolectric's clock (the main looper's): a shown banner asks for the next one
 * once its refresh time has passed, and a failed load is retried after the backoff delays, which only
 * run while the app is in the foreground.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class BannerTimingTest {
    private final AtomicInteger requests = new AtomicInteger();
    private final AtomicBoolean failing = new AtomicBoolean();
    private ActivityController<Activity> activity;
    private Banner banner;

    @Before
    public void setUp() {
        // Android creates the manifest's providers at start; androidx.startup's starts the process lifecycle.
        Robolectric.setupContentProvider(InitializationProvider.class, "org.torbezo.hollywood.androidx-startup");
        activity = Robolectric.buildActivity(Activity.class).setup();
        RequestHandler handler = new RequestHandler() {
            @Override
            public Object request(FullscreenLoadRequest request, Continuation<? super Either<? extends LoadFailure, ? extends AdResult>> continuation) {
                requests.incrementAndGet();
                if (failing.get()) {
                    return new Either.Error<>(new LoadFailure.RequestFailed(new HttpError.Unexpected("offline")));
                }
                return new Either.Success<>(new AdResult(loadResult(request.getPlacementId()), new FakeBannerAdapter(activity.get())));
            }

            @Override
            public void release(String placementId) {
            }
        };
        banner = new Banner("test", "BANNER", Banner.Size.Phone.INSTANCE, activity.get(), handler,
                new AdNotifierFactory(new AdEventTracker(null, CoroutineScopeKt.CoroutineScope(Dispatchers.getDefault())), new ElapsedClock()),
                new ViewabilityConfigurationService(), new DefaultRefreshTimerFactory(new AppVisibilityMonitor()), new ConnectivityMonitor(),
                () -> new RetryConfig.Enabled(2000, 2.0f, 10000), SdkInterface.Simplified, Dispatchers.getMain(), new AppVisibilityMonitor());
        activity.get().addContentView(banner.getView(), new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        idle(500);
    }

    @Test
    public void aShownBannerIsRefreshedOnceItsRefreshTimeHasPassed() {
        banner.load(new CustomProperties());
        idle(500);
        assertEquals(1, requests.get());
        idle(9_000);
        assertEquals("not before the refresh time", 1, requests.get());
        idle(1_000);
        assertEquals("the refresh time has passed", 2, requests.get());
    }

    @Test
    public void aFailedLoadIsRetriedWithTheBackoffDelaysOnlyInTheForeground() {
        failing.set(true);
        banner.load(new CustomProperties());
        idle(100);
        assertEquals(1, requests.get());
        idle(1_800);
        assertEquals(1, requests.get());
        idle(300);
        assertEquals("first retry after 2 s", 2, requests.get());
        idle(3_700);
        assertEquals(2, requests.get());
        idle(400);
        assertEquals("second retry 4 s later", 3, requests.get());

        // In the background the next retry (8 s) does not count down.
        activity.pause().stop();
        idle(20_000);
        assertEquals(3, requests.get());
        activity.start().resume();
        idle(8_200);
        assertEquals("third retry 8 s later, in the foreground", 4, requests.get());
    }

    private static void idle(long millis) {
        for (long ms = 0; ms < millis; ms += 50) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
        }
    }

    private static InternalLoadResult loadResult(String placementId) {
        return new InternalLoadResult("lifecycle", placementId, "waterfall", Collections.emptyList(), new AdLifecycle("lifecycle", 0L),
                Collections.emptyMap(), Collections.emptyMap(), new CustomProperties(), null,
                new AdConfiguration(new AutorefreshMode.Enabled(10_000L, null), null), AdType.BANNER,
                new WaterfallInfo(placementId, null, null, null), null);
    }

    /** A network banner that is loaded when handed over: its view is a plain view. */
    private static final class FakeBannerAdapter implements BannerAdapter {
        private LoadableListener loadListener;
        private AdapterShowListener showListener;
        private boolean networkImpressionAware;
        private View view;

        FakeBannerAdapter(Activity activity) {
            view = new View(activity);
        }

        @Override public LoadableListener getLoadListener() { return loadListener; }
        @Override public void setLoadListener(LoadableListener listener) { loadListener = listener; }
        @Override public void load() { }
        @Override public void destroy() { }
        @Override public AdapterShowListener getShowListener() { return showListener; }
        @Override public void setShowListener(AdapterShowListener listener) { showListener = listener; }
        @Override public boolean getNetworkImpressionAware() { return networkImpressionAware; }
        @Override public void setNetworkImpressionAware(boolean aware) { networkImpressionAware = aware; }
        @Override public View getView() { return view; }
        @Override public void setView(View view) { this.view = view; }
    }
}
