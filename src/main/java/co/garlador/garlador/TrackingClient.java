package co.garlador.garlador;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.google.gson.JsonObject;

/**
 * Sends what happens in Garlador (shares, their results, screenshots, the app version) to the
 * Garlador backend.
 */
interface TrackingClient {
    void track(@NonNull String event, @Nullable JsonObject properties);
}
