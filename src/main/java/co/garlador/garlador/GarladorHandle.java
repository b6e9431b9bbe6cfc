package co.garlador.garlador;

import android.net.Uri;

import androidx.annotation.NonNull;

import com.google.gson.JsonObject;

import java.lang.ref.WeakReference;

/**
 * Lets the screenshot observer reach its Garlador instance without keeping it alive: a screenshot
 * is tracked with the backend.
 */
final class GarladorHandle {
    private final WeakReference<Garlador> garlador;

    GarladorHandle(@NonNull Garlador garlador) {
        this.garlador = new WeakReference<>(garlador);
    }

    void onScreenshot(@NonNull Uri uri) {
        Garlador instance = garlador.get();
        if (instance == null) {
            return;
        }
        JsonObject properties = new JsonObject();
        properties.addProperty("uri", uri.toString());
        instance.trackingClient.track("screenshot", properties);
    }
}
