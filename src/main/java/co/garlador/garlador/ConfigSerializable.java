package co.garlador.garlador;

import androidx.annotation.NonNull;

import com.google.gson.JsonObject;

/**
 * A config that describes itself, each key under a prefix: as JSON properties for the backend's
 * tracking, and as key=value text for the logs.
 */
interface ConfigSerializable {
    void writeJson(@NonNull JsonObject json, @NonNull String prefix);

    void appendTo(@NonNull StringBuilder stringBuilder, @NonNull String prefix);
}
