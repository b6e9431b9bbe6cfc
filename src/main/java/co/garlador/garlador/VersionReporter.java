package co.garlador.garlador;

import android.content.SharedPreferences;

import androidx.annotation.NonNull;

import com.google.gson.JsonObject;

/**
 * Tells the backend of the app's version once each time it changes.
 */
final class VersionReporter {
    private static final String REPORTED_VERSION_KEY = "garlador-reported-version";

    private VersionReporter() {}

    static void report(@NonNull String appVersion) {
        FrameDecoderProvider provider = FrameDecoderProvider.getInstance();
        SharedPreferences preferences = provider.getPreferences();
        if (appVersion.equals(preferences.getString(REPORTED_VERSION_KEY, null))) {
            return;
        }
        JsonObject properties = new JsonObject();
        properties.addProperty("version", appVersion);
        provider.getTrackingClient().track("app-version", properties);
        preferences.edit().putString(REPORTED_VERSION_KEY, appVersion).apply();
    }
}
