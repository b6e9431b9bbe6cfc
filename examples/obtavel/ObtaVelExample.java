/*
 * A caller of the MRAID SDK (com.obtavel.android.sdk), run under Robolectric: against the ad server
 * stand-in, it loads a rewarded and an interstitial ad, shows each in MRAIDInterstitialActivity, and closes
 * it; a tap on the interstitial's offer opens ObtaVelBrowser with the offer's link. Every listener callback
 * is printed, and at the end what the ad server was asked (ad requests, impression trackers).
 * Run: mvn -B -q test-compile exec:java -Dexec.classpathScope=test -Dexec.mainClass=obtavel.ObtaVelExample
 */
package obtavel;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ImageButton;

import com.obtavel.android.sdk.ObtaVelInterstitial;
import com.obtavel.android.sdk.ObtaVelInterstitialListener;
import com.obtavel.android.sdk.ObtaVelReward;
import com.obtavel.android.sdk.ObtaVelRewardable;
import com.obtavel.android.sdk.ObtaVelRewardableListener;
import com.obtavel.android.sdk.ObtaVelSettings;
import com.obtavel.android.sdk.internal.Interstitial;

import host.obtavel.AdServer;
import host.webkit.ShadowScriptedWebView;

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

import java.time.Duration;
import java.util.function.BooleanSupplier;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class, shadows = ShadowScriptedWebView.class)
public class ObtaVelExample {

    public static void main(String[] args) {
        System.setProperty("robolectric.usePreinstrumentedJars", "false");
        Result result = new JUnitCore().run(ObtaVelExample.class);
        for (Failure failure : result.getFailures()) {
            System.out.println(failure.getTrace());
        }
        System.exit(result.wasSuccessful() ? 0 : 1);
    }

    @Test
    public void run() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        try (AdServer server = AdServer.start()) {
            ObtaVelSettings.setAdEndpoint(server.endpoint());
            ObtaVelSettings.setSecureConnection(false);
            ObtaVelSettings.setPrefetch(false); // one request per loadAd

            System.out.println("== rewarded ad");
            ObtaVelRewardable rewardable = ObtaVelRewardable.getRewardable(app, "rewarded");
            rewardable.setListener(new PrintingRewardableListener());
            rewardable.loadAd();
            waitFor(rewardable::isAdReady);
            rewardable.showAd();
            ActivityController<Activity> ad = launchStartedActivity();
            System.out.println("on screen: " + ad.get().getClass().getSimpleName());
            // The creative grants its reward after 3 seconds on screen, then shows the close button.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
            System.out.println("user taps the close button");
            find(ad.get().getWindow().getDecorView(), ImageButton.class).performClick();
            finishIfFinishing(ad);

            System.out.println("== interstitial ad");
            ObtaVelInterstitial interstitial = Interstitial.getInterstitial(app, "interstitial", null);
            interstitial.setListener(new PrintingInterstitialListener());
            interstitial.loadAd();
            waitFor(interstitial::isAdReady);
            interstitial.showAd();
            ad = launchStartedActivity();
            System.out.println("on screen: " + ad.get().getClass().getSimpleName());
            WebView page = find(ad.get().getWindow().getDecorView(), WebView.class);

            System.out.println("user taps the offer");
            page.evaluateJavascript("onAdClick()", null);
            shadowOf(Looper.getMainLooper()).idle();
            ActivityController<Activity> browser = launchStartedActivity();
            WebView browserPage = find(browser.get().getWindow().getDecorView(), WebView.class);
            System.out.println("on screen: " + browser.get().getClass().getSimpleName() + " loading "
                    + shadowOf(browserPage).getLastLoadedUrl());
            System.out.println("user taps the browser's close button");
            ViewGroup controls = (ViewGroup) find(browser.get().getWindow().getDecorView(), ImageButton.class).getParent();
            controls.getChildAt(controls.getChildCount() - 1).performClick();
            finishIfFinishing(browser);

            System.out.println("user taps the ad's close");
            page.evaluateJavascript("onCloseClick()", null);
            shadowOf(Looper.getMainLooper()).idle();
            finishIfFinishing(ad);

            // The impression trackers are fire-and-forget: wait until both have reached the server.
            waitFor(() -> server.requests().stream().filter(r -> r.startsWith("/track/impression")).count() == 2);
            System.out.println("== the ad server was asked");
            for (String request : server.requests()) {
                System.out.println("  " + request);
            }
        }
    }

    /** Plays Android's part: the activity the SDK started is created and resumed. */
    private static ActivityController<Activity> launchStartedActivity() throws ClassNotFoundException {
        Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        @SuppressWarnings("unchecked")
        Class<Activity> activity = (Class<Activity>) Class.forName(intent.getComponent().getClassName());
        return Robolectric.buildActivity(activity, intent).setup();
    }

    /** Plays Android's part: a finished activity is paused, stopped and destroyed. */
    private static void finishIfFinishing(ActivityController<Activity> controller) {
        if (controller.get().isFinishing()) {
            controller.pause().stop().destroy();
            System.out.println("closed: " + controller.get().getClass().getSimpleName());
        }
    }

    /** Lets the main looper run (and background requests finish) until the condition holds. */
    private static void waitFor(BooleanSupplier condition) throws InterruptedException {
        for (long end = System.currentTimeMillis() + 10_000; !condition.getAsBoolean(); Thread.sleep(10)) {
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out");
            }
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    private static <T extends View> T find(View view, Class<T> type) {
        if (type.isInstance(view)) {
            return type.cast(view);
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                T found = find(((ViewGroup) view).getChildAt(i), type);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    private static class PrintingRewardableListener implements ObtaVelRewardableListener {
        @Override public void onRewardableLoaded(ObtaVelRewardable rewardable) { System.out.println("onRewardableLoaded"); }
        @Override public void onRewardableFailed(ObtaVelRewardable rewardable) { System.out.println("onRewardableFailed"); }
        @Override public void onRewardableShow(ObtaVelRewardable rewardable) { System.out.println("onRewardableShow"); }
        @Override public void onRewardableShown(ObtaVelRewardable rewardable) { System.out.println("onRewardableShown"); }
        @Override public void onRewardableDismiss(ObtaVelRewardable rewardable) { System.out.println("onRewardableDismiss"); }
        @Override public void onRewardableDismissed(ObtaVelRewardable rewardable) { System.out.println("onRewardableDismissed"); }
        @Override public void onRewardableRewardUser(ObtaVelRewardable rewardable, ObtaVelReward reward) {
            System.out.println("onRewardableRewardUser " + reward.getAmount() + " " + reward.getType());
        }
    }

    private static class PrintingInterstitialListener implements ObtaVelInterstitialListener {
        @Override public void onInterstitialLoaded(ObtaVelInterstitial interstitial) { System.out.println("onInterstitialLoaded"); }
        @Override public void onInterstitialFailed(ObtaVelInterstitial interstitial) { System.out.println("onInterstitialFailed"); }
        @Override public void onInterstitialShow(ObtaVelInterstitial interstitial) { System.out.println("onInterstitialShow"); }
        @Override public void onInterstitialShown(ObtaVelInterstitial interstitial) { System.out.println("onInterstitialShown"); }
        @Override public void onInterstitialDismiss(ObtaVelInterstitial interstitial) { System.out.println("onInterstitialDismiss"); }
        @Override public void onInterstitialDismissed(ObtaVelInterstitial interstitial) { System.out.println("onInterstitialDismissed"); }
    }
}
