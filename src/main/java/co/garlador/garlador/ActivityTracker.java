package co.garlador.garlador;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

/**
 * Follows the app's activities. A session starts when the first activity starts (the count of
 * sessions is kept, so the first session of an install is known), and at each start the backend is
 * asked for the openings of this user's shares. A Garlador link that arrives while no activity is in
 * front opens the app's launch activity with it.
 */
final class ActivityTracker {
    private static final String SESSIONS_KEY = "garlador-sessions";

    private final Context appContext;
    private final Uri baseUrl;
    private final GarladorClient client;
    private final SharedPreferences preferences;
    private int startedActivities = 0;
    private int resumedActivities = 0;

    ActivityTracker(@NonNull Context context, @NonNull Uri baseUrl, @NonNull GarladorClient client,
                    @NonNull SharedPreferences preferences) {
        this.appContext = context.getApplicationContext();
        this.baseUrl = baseUrl;
        this.client = client;
        this.preferences = preferences;
    }

    /** True until a second session starts (a link may arrive before the first activity). */
    static boolean isFirstSession(@NonNull SharedPreferences preferences) {
        return preferences.getInt(SESSIONS_KEY, 0) <= 1;
    }

    synchronized void onActivityStarted(@NonNull Activity activity) {
        startedActivities++;
        if (startedActivities == 1) {
            int sessions = preferences.getInt(SESSIONS_KEY, 0) + 1;
            preferences.edit().putInt(SESSIONS_KEY, sessions).apply();
            Logger.log("session", sessions);
            client.fetchEvents();
        }
    }

    synchronized void onActivityResumed(@NonNull Activity activity) {
        resumedActivities++;
    }

    synchronized void onActivityPaused(@NonNull Activity activity) {
        resumedActivities = Math.max(0, resumedActivities - 1);
    }

    synchronized void onActivityStopped(@NonNull Activity activity) {
        startedActivities = Math.max(0, startedActivities - 1);
    }

    /**
     * @param url a link of baseUrl
     * @param singleTop whether an activity already on top of the task takes the link instead of a
     *                  new one
     */
    void handleLink(@NonNull Uri url, boolean singleTop) {
        synchronized (this) {
            if (resumedActivities > 0) {
                return;
            }
        }
        Intent launch = appContext.getPackageManager().getLaunchIntentForPackage(appContext.getPackageName());
        if (launch == null) {
            Logger.log("noLaunchActivity", true);
            return;
        }
        launch.setData(url);
        launch.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | (singleTop ? Intent.FLAG_ACTIVITY_SINGLE_TOP : 0));
        Logger.log("baseUrl", baseUrl);
        appContext.startActivity(launch);
    }
}
