/*
 * A caller of the mediation SDK's public API (com.weldedor.android.xmediator.core.api.XMediatorAds),
 * run under Robolectric against the mediation server stand-in (stubs/host/MediationServer): it asks
 * isInitialized before and after starting the SDK, then loads, checks and shows a rewarded, an
 * interstitial and an app-open ad, each served by the SDK's test-mode network in its
 * TestFullscreenActivity, where the user taps the ad and closes it. It then creates a banner, shows it
 * in the activity, taps it, lets it refresh and destroys it; loads a native ad and renders it into a
 * layout; sets and reads back user properties and consent; shows and resets the CMP form; tracks an app
 * event, a purchase and an ad opportunity. It prints the init result and every listener callback with
 * its arguments; a load of a placement the server does not know ends with the SDK's load error, printed
 * from the SDK's log, a show before any load gets the SDK's show error, a banner of an interstitial
 * placement gets no fill and an app event without a name is refused (both from the SDK's log).
 * DebuggingSuiteTour then walks the debugging suite's screens and shakes the device (it also opens the
 * suite once before init, a mistake the suite's screens check for). At the end it prints what the
 * server was asked (with the bodies of the events and remote logs) and the rows of the SDK's session
 * stats database.
 * Run: mvn -B -q test-compile exec:java -Dexec.classpathScope=test -Dexec.mainClass=xmediator.XMediatorExample
 */
package xmediator;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.ContentProvider;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.ProviderInfo;
import android.os.Looper;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.drabenex.xmediator.core.R;
import com.drabenex.xmediator.core.api.Banner;
import com.drabenex.xmediator.core.api.EventTracker;
import com.drabenex.xmediator.core.api.UserPropertiesService;
import com.drabenex.xmediator.core.api.entities.AdOpportunityEvent;
import com.drabenex.xmediator.core.api.entities.AppEvent;
import com.drabenex.xmediator.core.api.entities.ConsentInformation;
import com.drabenex.xmediator.core.api.entities.CustomProperties;
import com.drabenex.xmediator.core.api.entities.PurchaseEvent;
import com.drabenex.xmediator.core.domain.cmp.CMPProviderService;
import com.drabenex.xmediator.core.domain.native_.NativeComponent;
import com.drabenex.xmediator.core.domain.native_.NativeLayout;
import com.drabenex.xmediator.core.domain.native_.NativeRenderConfiguration;
import com.drabenex.xmediator.core.api.entities.ImpressionData;
import com.drabenex.xmediator.core.api.entities.InitSettings;
import com.drabenex.xmediator.core.api.entities.LoadResult;
import com.drabenex.xmediator.core.api.entities.ShowError;
import com.drabenex.xmediator.core.utils.HostSupplier;
import com.weldedor.android.xmediator.core.api.AppOpenAds;
import com.weldedor.android.xmediator.core.api.BannerAds;
import com.weldedor.android.xmediator.core.api.NativeAds;
import com.weldedor.android.xmediator.core.api.InterstitialAds;
import com.weldedor.android.xmediator.core.api.RewardedAds;
import com.weldedor.android.xmediator.core.api.XMediatorAds;

import host.xmediator.MediationServer;

import org.junit.Test;
import org.junit.runner.JUnitCore;
import org.junit.runner.Result;
import org.junit.runner.RunWith;
import org.junit.runner.notification.Failure;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowChoreographer;
import org.robolectric.shadows.ShadowLog;

import java.io.File;
import java.time.Duration;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.function.BooleanSupplier;

import kotlin.Unit;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class XMediatorExample {
    private static final String REWARDED = "YOUR_REWARDED_PLACEMENT_ID";
    private static final String INTERSTITIAL = "YOUR_INTERSTITIAL_PLACEMENT_ID";
    private static final String APP_OPEN = "YOUR_APP_OPEN_PLACEMENT_ID";
    private static final String BANNER = "YOUR_BANNER_PLACEMENT_ID";
    private static final String NATIVE = "YOUR_NATIVE_PLACEMENT_ID";

    public static void main(String[] args) {
        System.setProperty("robolectric.usePreinstrumentedJars", "false");
        Result result = new JUnitCore().run(XMediatorExample.class);
        for (Failure failure : result.getFailures()) {
            System.out.println(failure.getTrace());
        }
        System.exit(result.wasSuccessful() ? 0 : 1);
    }

    @Test
    public void run() throws Exception {
        // The test ad's logo pulses forever; frames come every 16 ms of the clock, not at once.
        ShadowChoreographer.setPaused(true);
        ShadowChoreographer.setFrameDelay(Duration.ofMillis(16));
        installContentProviders();
        try (MediationServer server = new MediationServer().start()) {
            HostSupplier.setHost(server.url());
            Activity activity = Robolectric.buildActivity(Activity.class).setup().get();

            DebuggingSuiteTour.beforeInit(activity);

            System.out.println("== init");
            System.out.println("isInitialized before init: " + XMediatorAds.isInitialized());
            AtomicBoolean initialized = new AtomicBoolean();
            XMediatorAds.startWith(activity, "example-app-key", new InitSettings.Builder().setTest(true).build(), result -> {
                System.out.println("init result: " + result);
                initialized.set(true);
                return Unit.INSTANCE;
            });
            waitFor(initialized::get);
            System.out.println("isInitialized after init: " + XMediatorAds.isInitialized());

            System.out.println("== rewarded ad");
            RewardedAds rewarded = XMediatorAds.getRewarded();
            rewarded.addListener(new Printing());
            rewarded.load(REWARDED);
            waitFor(() -> rewarded.isReady(REWARDED));
            System.out.println("isReady(" + REWARDED + "): true");
            rewarded.show(REWARDED, activity);
            watchAd(false);

            System.out.println("== interstitial ad");
            InterstitialAds interstitial = XMediatorAds.getInterstitial();
            interstitial.addListener(new Printing());
            interstitial.load(INTERSTITIAL);
            waitFor(() -> interstitial.isReady(INTERSTITIAL));
            System.out.println("isReady(" + INTERSTITIAL + "): true");
            interstitial.show(INTERSTITIAL, activity);
            watchAd(true);

            System.out.println("== app-open ad");
            AppOpenAds appOpen = XMediatorAds.getAppOpen();
            appOpen.addListener(new Printing());
            appOpen.load(APP_OPEN);
            waitFor(() -> appOpen.isReady(APP_OPEN));
            System.out.println("isReady(" + APP_OPEN + "): true");
            appOpen.show(APP_OPEN, activity);
            watchAd(false);

            System.out.println("== a placement the server does not know");
            ShadowLog.clear();
            interstitial.load("UNKNOWN_PLACEMENT_ID");
            waitFor(() -> ShadowLog.getLogsForTag("XMediator").stream().anyMatch(log -> log.msg.contains("No Fill")));
            ShadowLog.getLogsForTag("XMediator").stream()
                    .filter(log -> log.msg.contains("UNKNOWN_PLACEMENT_ID") && (log.msg.contains("No Fill") || log.msg.contains("load failed")))
                    .forEach(log -> System.out.println("SDK log: " + log.msg));
            System.out.println("isReady(UNKNOWN_PLACEMENT_ID): " + interstitial.isReady("UNKNOWN_PLACEMENT_ID"));

            System.out.println("== a show before any load");
            rewarded.show("NOT_LOADED_PLACEMENT_ID", activity);
            idle(Duration.ofMillis(100));

            bannerAd(activity);
            nativeAd(activity);
            userPropertiesAndConsent();
            cmpForm(activity);
            eventTracker();

            DebuggingSuiteTour.walk(activity, server);

            // The remote logger posts its lines every five seconds.
            Thread.sleep(6_000);
            System.out.println("== the mediation server was asked");
            for (MediationServer.Received request : server.received()) {
                System.out.println("  " + request);
                if (request.path.equals("/xmediator/events") || request.path.equals("/xmediator/logs/bulk")) {
                    for (String line : request.body.split("\n")) {
                        System.out.println("      " + line);
                    }
                }
            }
            sessionStatsRows();
        }
    }

    /** A banner created in the activity, tapped, refreshed by the SDK and destroyed; then a banner of an interstitial placement. */
    private static void bannerAd(Activity activity) throws Exception {
        System.out.println("== banner ad");
        BannerAds banners = XMediatorAds.getBanner();
        AtomicInteger loads = new AtomicInteger();
        AtomicInteger impressions = new AtomicInteger();
        banners.addListener(new BannerAds.Listener() {
            @Override
            public void onLoaded(String placementId, LoadResult loadResult) {
                loads.incrementAndGet();
                System.out.println("banner onLoaded " + placementId + " " + loadResult);
            }

            @Override
            public void onClicked(String placementId) {
                System.out.println("banner onClicked " + placementId);
            }

            @Override
            public void onImpression(String placementId, ImpressionData data) {
                impressions.incrementAndGet();
                System.out.println("banner onImpression " + placementId + " network=" + data.getAdNetwork() + " revenue=" + data.getRevenue());
            }
        });
        banners.create(BANNER, Banner.Size.Phone.INSTANCE);
        activity.addContentView(banners.getView(BANNER), new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        waitFor(() -> impressions.get() == 1);
        System.out.println("user taps the banner");
        View adView = ((ViewGroup) ((ViewGroup) banners.getView(BANNER)).getChildAt(0)).getChildAt(0);
        adView.performClick();
        idle(Duration.ofMillis(300));
        System.out.println("the banner stays on screen until its refresh time has passed");
        waitFor(() -> loads.get() == 2 && impressions.get() == 2);
        banners.destroy(BANNER);
        System.out.println("destroyed: view " + banners.getView(BANNER));

        ShadowLog.clear();
        banners.create(INTERSTITIAL, Banner.Size.Phone.INSTANCE);
        waitFor(() -> ShadowLog.getLogsForTag("XMediator").stream().anyMatch(log -> log.msg.contains("Load failed")));
        ShadowLog.getLogsForTag("XMediator").stream()
                .filter(log -> log.msg.contains(INTERSTITIAL) && log.msg.contains("Load failed"))
                .forEach(log -> System.out.println("SDK log: " + log.msg));
        banners.destroy(INTERSTITIAL);
    }

    /** A native ad loaded and rendered into the example's layout. */
    private static void nativeAd(Activity activity) throws Exception {
        System.out.println("== native ad");
        NativeAds natives = XMediatorAds.getNative();
        AtomicBoolean impression = new AtomicBoolean();
        natives.addListener(new NativeAds.Listener() {
            @Override
            public void onLoaded(String placement, LoadResult loadResult) {
                System.out.println("native onLoaded " + placement + " " + loadResult);
            }

            @Override
            public void onShowed(String placement) {
                System.out.println("native onShowed " + placement);
            }

            @Override
            public void onClicked(String placement) {
                System.out.println("native onClicked " + placement);
            }

            @Override
            public void onFailedToShow(String placement, ShowError error) {
                System.out.println("native onFailedToShow " + placement + " " + error);
            }

            @Override
            public void onImpression(String placement, ImpressionData data) {
                impression.set(true);
                System.out.println("native onImpression " + placement + " network=" + data.getAdNetwork() + " adSpace=" + data.getAdSpace() + " revenue=" + data.getRevenue());
            }
        });
        natives.load(NATIVE);
        waitFor(() -> natives.isReady(NATIVE));
        System.out.println("isReady(" + NATIVE + "): true");
        FrameLayout container = new FrameLayout(activity);
        activity.addContentView(container, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        Map<NativeComponent, Integer> components = new HashMap<>();
        components.put(NativeComponent.TITLE_LABEL, R.id.xmediator_example_native_title);
        components.put(NativeComponent.BODY_LABEL, R.id.xmediator_example_native_body);
        components.put(NativeComponent.ICON_IMAGE_VIEW, R.id.xmediator_example_native_icon);
        components.put(NativeComponent.MEDIA_VIEW, R.id.xmediator_example_native_media);
        components.put(NativeComponent.CALL_TO_ACTION_BUTTON, R.id.xmediator_example_native_cta);
        components.put(NativeComponent.AD_BADGE, R.id.xmediator_example_native_badge);
        natives.show(NATIVE, container, new NativeRenderConfiguration(new NativeLayout.LayoutResource(R.layout.xmediator_example_native_ad, components)), "feed");
        waitFor(impression::get);
        TextView title = container.findViewById(R.id.xmediator_example_native_title);
        TextView body = container.findViewById(R.id.xmediator_example_native_body);
        Button cta = container.findViewById(R.id.xmediator_example_native_cta);
        System.out.println("rendered: title=\"" + title.getText() + "\" body=\"" + body.getText() + "\" call to action=\"" + cta.getText() + "\"");
        System.out.println("user taps the call to action");
        cta.performClick();
        idle(Duration.ofMillis(300));
    }

    /** User properties and consent set, then read back. */
    private static void userPropertiesAndConsent() throws Exception {
        System.out.println("== user properties");
        UserPropertiesService properties = XMediatorAds.UserProperties;
        properties.setUserId("user-42");
        properties.setCustomProperty("level", 7);
        properties.setCustomProperty("vip", true);
        Thread.sleep(300);
        System.out.println("get: " + properties.get() + " level=" + properties.get().getCustomProperties().getInt("level"));

        System.out.println("== consent");
        System.out.println("before: " + XMediatorAds.getConsentInformation());
        XMediatorAds.setConsentInformation(new ConsentInformation(true, false, false, false, null));
        idle(Duration.ofMillis(300));
        Thread.sleep(300);
        System.out.println("after: " + XMediatorAds.getConsentInformation());
    }

    /** The CMP's privacy form: availability, shown and reset. */
    private static void cmpForm(Activity activity) throws Exception {
        System.out.println("== CMP");
        CMPProviderService cmp = XMediatorAds.getCMPProvider();
        System.out.println("isPrivacyFormAvailable: " + cmp.isPrivacyFormAvailable(activity));
        AtomicBoolean shown = new AtomicBoolean();
        cmp.showPrivacyForm(activity, error -> {
            System.out.println("privacy form closed, error: " + (error != null ? error.getReason() : null));
            shown.set(true);
            return Unit.INSTANCE;
        });
        waitFor(shown::get);
        cmp.reset(activity);
        System.out.println("reset");
    }

    /** An app event, a purchase and an ad opportunity tracked, and an app event without a name. */
    private static void eventTracker() throws Exception {
        System.out.println("== event tracker");
        EventTracker tracker = XMediatorAds.getEventTracker();
        tracker.trackEvent(AppEvent.custom("level_up", new CustomProperties.Builder().addInt("level", 8).build()));
        tracker.trackPurchase(new PurchaseEvent(4.99, "USD", "gems_100", "100 gems"));
        tracker.trackAdOpportunity(AdOpportunityEvent.interstitial("level_end"));
        ShadowLog.clear();
        tracker.trackEvent(AppEvent.custom(""));
        ShadowLog.getLogsForTag("XMediator").stream()
                .filter(log -> log.msg.contains("Event not tracked"))
                .forEach(log -> System.out.println("SDK log: " + log.msg));
        Thread.sleep(1_000);
    }

    /** The rows the SDK's session stats database holds. */
    private static void sessionStatsRows() {
        System.out.println("== the session stats database holds");
        File file = RuntimeEnvironment.getApplication().getDatabasePath("session_stats_database");
        try (SQLiteDatabase db = SQLiteDatabase.openDatabase(file.getPath(), null, SQLiteDatabase.OPEN_READONLY)) {
            for (String table : new String[]{"segmentation_session_stats", "impressions", "purchases"}) {
                System.out.println("  " + table + ":");
                try (Cursor cursor = db.query(table, null, null, null, null, null, null)) {
                    while (cursor.moveToNext()) {
                        StringBuilder row = new StringBuilder("    ");
                        for (int i = 0; i < cursor.getColumnCount(); i++) {
                            if (cursor.getType(i) == Cursor.FIELD_TYPE_NULL || "0".equals(cursor.getString(i)) || "0.0".equals(cursor.getString(i))) {
                                continue;
                            }
                            row.append(cursor.getColumnName(i)).append('=').append(cursor.getString(i)).append(' ');
                        }
                        System.out.println(row.toString().trim().isEmpty() ? "    (empty row)" : row);
                    }
                }
            }
        }
    }

    /**
     * Plays Android's part at the app's start: the content providers the manifest declares are
     * created (among them androidx.startup's, which starts the process lifecycle the SDK follows).
     */
    @SuppressWarnings("unchecked")
    private static void installContentProviders() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        PackageInfo info = app.getPackageManager().getPackageInfo(app.getPackageName(), PackageManager.GET_PROVIDERS | PackageManager.GET_META_DATA);
        for (ProviderInfo provider : info.providers) {
            Robolectric.setupContentProvider((Class<ContentProvider>) Class.forName(provider.name), provider.authority);
        }
    }

    /** Plays Android's and the user's part: the ad's activity opens, the user taps the ad, then closes it. */
    private static void watchAd(boolean tapAd) throws Exception {
        waitFor(() -> shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity() != null);
        Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        @SuppressWarnings("unchecked")
        Class<Activity> type = (Class<Activity>) Class.forName(intent.getComponent().getClassName());
        ActivityController<Activity> ad = Robolectric.buildActivity(type, intent).setup();
        System.out.println("on screen: " + type.getSimpleName());
        idle(Duration.ofMillis(500));
        if (tapAd) {
            System.out.println("user taps the ad");
            ad.get().findViewById(R.id.com_weldedor_test_mode_content).performClick();
            idle(Duration.ofMillis(300));
        }
        System.out.println("user taps close");
        ad.get().findViewById(R.id.com_weldedor_btn_close).performClick();
        waitFor(() -> ad.get().isFinishing());
        ad.pause().stop().destroy();
        idle(Duration.ofMillis(500));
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

    private static void idle(Duration duration) throws InterruptedException {
        for (long ms = 0; ms < duration.toMillis(); ms += 16) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(16));
            Thread.sleep(2);
        }
    }

    /** Prints every callback of the three formats with its arguments. */
    private static class Printing implements RewardedAds.Listener, InterstitialAds.Listener, AppOpenAds.Listener {
        @Override
        public void onLoaded(String placementId, LoadResult loadResult) {
            System.out.println("onLoaded " + placementId + " " + loadResult);
        }

        @Override
        public void onShowed(String placementId) {
            System.out.println("onShowed " + placementId);
        }

        @Override
        public void onClicked(String placementId) {
            System.out.println("onClicked " + placementId);
        }

        @Override
        public void onImpression(String placementId, ImpressionData data) {
            System.out.println("onImpression " + placementId + " network=" + data.getAdNetwork() + " mediation="
                    + data.getMediation() + " placement=" + data.getPlacementId() + " revenue=" + data.getRevenue());
        }

        @Override
        public void onEarnedReward(String placementId) {
            System.out.println("onEarnedReward " + placementId);
        }

        @Override
        public void onDismissed(String placementId) {
            System.out.println("onDismissed " + placementId);
        }

        @Override
        public void onFailedToShow(String placementId, ShowError showError) {
            System.out.println("onFailedToShow " + placementId + " " + showError);
        }
    }
}
