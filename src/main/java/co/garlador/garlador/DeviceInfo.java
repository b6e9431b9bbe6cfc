package co.garlador.garlador;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Build;

import androidx.annotation.NonNull;

import java.util.UUID;

/**
 * This install's Garlador identity: a random device id, kept until an identity reset, and the
 * device's model and OS version that the backend is told.
 */
final class DeviceInfo {
    private static final String DEVICE_ID_KEY = "garlador-device-id";
    private final SharedPreferences preferences;

    DeviceInfo(@NonNull Context context) {
        preferences = context.getApplicationContext().getSharedPreferences(FrameDecoderProvider.PREFERENCES, Context.MODE_PRIVATE);
    }

    @NonNull
    synchronized String getDeviceId() {
        String deviceId = preferences.getString(DEVICE_ID_KEY, null);
        if (deviceId == null) {
            deviceId = UUID.randomUUID().toString();
            preferences.edit().putString(DEVICE_ID_KEY, deviceId).apply();
        }
        return deviceId;
    }

    @NonNull
    String getModel() {
        return Build.MANUFACTURER + " " + Build.MODEL;
    }

    @NonNull
    String getOsVersion() {
        return Build.VERSION.RELEASE;
    }

    /** Drops the device id, so the next one asked for is new. */
    synchronized void reset() {
        preferences.edit().remove(DEVICE_ID_KEY).apply();
    }
}
