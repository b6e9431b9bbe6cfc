package com.drabenex.xmediator.mediation.applovin.internal;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.drabenex.xmediator.core.utils.logging.XMediatorLogger;

import java.util.Locale;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

/**
 * Watches the screen a fullscreen ad shows on (the next activity resumed while it is started) for
 * its buttons: a call to action (install, download, get, play, learn more, open) or one that moves
 * the ad on (next, skip, continue, close), and reports what it found; with debug on, each button
 * seen is logged. One detection runs at a time; stop ends it.
 */
public final class ButtonDetector {

    private static final String[] CALL_TO_ACTION = {"install", "download", "get", "play", "learn more", "open"};
    private static final String[] NEXT = {"next", "skip", "continue", "close"};

    private static Application sApplication;
    private static Application.ActivityLifecycleCallbacks sCallbacks;

    private ButtonDetector() {
    }

    public static synchronized void start(Application application, String logTag, String operationId, boolean debug,
                                          Function1<AdLifecycle, Unit> onDetected) {
        stop();
        sApplication = application;
        sCallbacks = new Application.ActivityLifecycleCallbacks() {
            @Override
            public void onActivityResumed(Activity activity) {
                AdLifecycle found = detect(activity.getWindow().getDecorView(), logTag, operationId, debug);
                onDetected.invoke(found);
            }

            @Override public void onActivityCreated(Activity activity, Bundle state) { }
            @Override public void onActivityStarted(Activity activity) { }
            @Override public void onActivityPaused(Activity activity) { }
            @Override public void onActivityStopped(Activity activity) { }
            @Override public void onActivitySaveInstanceState(Activity activity, Bundle state) { }
            @Override public void onActivityDestroyed(Activity activity) { }
        };
        application.registerActivityLifecycleCallbacks(sCallbacks);
    }

    public static synchronized void stop() {
        if (sApplication != null && sCallbacks != null) {
            sApplication.unregisterActivityLifecycleCallbacks(sCallbacks);
        }
        sApplication = null;
        sCallbacks = null;
    }

    /** A call to action wins over a next button; neither gives UNKNOWN. */
    static AdLifecycle detect(View view, String logTag, String operationId, boolean debug) {
        if (view instanceof TextView && view.isClickable()) {
            String text = String.valueOf(((TextView) view).getText()).trim().toLowerCase(Locale.US);
            if (debug) {
                XMediatorLogger.INSTANCE.debug_brL6HTI(logTag, () -> operationId + " - button: " + text);
            }
            if (matches(text, CALL_TO_ACTION)) return AdLifecycle.CALL_TO_ACTION;
            if (matches(text, NEXT)) return AdLifecycle.NEXT;
        }
        AdLifecycle found = AdLifecycle.UNKNOWN;
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                AdLifecycle child = detect(((ViewGroup) view).getChildAt(i), logTag, operationId, debug);
                if (child.ordinal() < found.ordinal()) found = child;
            }
        }
        return found;
    }

    private static boolean matches(String text, String[] words) {
        for (String word : words) {
            if (text.equals(word) || text.startsWith(word + " ")) return true;
        }
        return false;
    }
}
