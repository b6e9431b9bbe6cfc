/*
 * A caller of the mediation SDK's public API (com.weldedor.android.xmediator.core.api.XMediatorAds),
 * run under Robolectric against the mediation server stand-in (stubs/host/MediationServer): it starts
 * the SDK, then loads, checks and shows a rewarded, an interstitial and an app-open ad, each served by
 * the SDK's test-mode network in its TestFullscreenActivity, where the user taps the ad and closes it.
 * It prints the init result and every listener callback with its arguments; a load of a placement the
 * server does not know ends with the SDK's load error, printed from the SDK's log, and a show before any
 * load gets the SDK's show error. DebuggingSuiteTour then walks the debugging suite's screens (it
 * also opens the suite once before init, a mistake the suite's screens check for). At the end it
 * prints what the server was asked.
 * Run: mvn -B -q test-compile exec:java -Dexec.classpathScope=test -Dexec.mainClass=xmediator.XMediatorExample
 */
package xmediator;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;

import com.drabenex.xmediator.core.R;
import com.drabenex.xmediator.core.api.entities.ImpressionData;
import com.drabenex.xmediator.core.api.entities.InitSettings;
import com.drabenex.xmediator.core.api.entities.LoadResult;
import com.drabenex.xmediator.core.api.entities.ShowError;
import com.drabenex.xmediator.core.utils.HostSupplier;
import com.weldedor.android.xmediator.core.api.AppOpenAds;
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

import java.time.Duration;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.function.BooleanSupplier;

import kotlin.Unit;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class XMediatorExample {
    private static final String REWARDED = "YOUR_REWARDED_PLACEMENT_ID";
    private static final String INTERSTITIAL = "YOUR_INTERSTITIAL_PLACEMENT_ID";
    private static final String APP_OPEN = "YOUR_APP_OPEN_PLACEMENT_ID";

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
        try (MediationServer server = new MediationServer().start()) {
            HostSupplier.setHost(server.url());
            Activity activity = Robolectric.buildActivity(Activity.class).setup().get();

            DebuggingSuiteTour.beforeInit(activity);

            System.out.println("== init");
            AtomicBoolean initialized = new AtomicBoolean();
            XMediatorAds.startWith(activity, "example-app-key", new InitSettings.Builder().setTest(true).build(), result -> {
                System.out.println("init result: " + result);
                initialized.set(true);
                return Unit.INSTANCE;
            });
            waitFor(initialized::get);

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

            DebuggingSuiteTour.walk(activity, server);

            System.out.println("== the mediation server was asked");
            for (MediationServer.Received request : server.received()) {
                System.out.println("  " + request);
            }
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
