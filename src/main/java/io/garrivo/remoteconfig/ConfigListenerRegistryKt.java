package io.garrivo.remoteconfig;

import com.google.firebase.remoteconfig.FirebaseRemoteConfig;
import com.google.firebase.remoteconfig.FirebaseRemoteConfigValue;

import java.util.LinkedHashMap;
import java.util.Map;

import kotlin.collections.MapsKt;

import org.jetbrains.annotations.NotNull;

/**
 * Bridges {@link GarrivoRemoteConfig.NativeConfigListener} callbacks into
 * the registry. A snapshot is delivered as a flat sequence framed by
 * onBegin / onEntry / onEnd.
 */
public final class ConfigListenerRegistryKt {

    /**
     * onBegin and onEnd frame every snapshot, an empty one included. If onEntry throws, onEnd is
     * skipped and the error goes to the registry's handler.
     */
    public static void replay(@NotNull GarrivoRemoteConfig.NativeConfigListener listener,
                              @NotNull Map<String, String> values) {
        listener.onBegin();
        for (Map.Entry<String, String> entry : values.entrySet()) {
            listener.onEntry(entry.getKey(), entry.getValue());
        }
        listener.onEnd();
    }

    /**
     * Adapts a [NativeConfigListener] into a [ConfigListener] that replays each
     * snapshot across the begin/entry/end calls.
     */
    @NotNull
    public static ConfigListener adapt(
            @NotNull GarrivoRemoteConfig.NativeConfigListener listener) {
        return values -> replay(listener, values);
    }

    /**
     * Keeps only the Remote Config entries whose value came from the remote
     * backend and returns them as strings.
     */
    @NotNull
    public static Map<String, String> stringsFromRemote(
            @NotNull Map<String, ? extends FirebaseRemoteConfigValue> values) {
        Map<String, FirebaseRemoteConfigValue> stringOnly = new LinkedHashMap<>();
        for (Map.Entry<String, ? extends FirebaseRemoteConfigValue> entry : values.entrySet()) {
            // Default and static values are dropped, so a parameter that falls back to its default
            // is missing from the map rather than carrying that default.
            if (entry.getValue().getSource() == FirebaseRemoteConfig.VALUE_SOURCE_REMOTE) {
                stringOnly.put(entry.getKey(), entry.getValue());
            }
        }

        // Sized with mapCapacity so every filtered entry fits without a rehash.
        Map<String, String> mapped = new LinkedHashMap<>(MapsKt.mapCapacity(stringOnly.size()));
        for (Map.Entry<String, FirebaseRemoteConfigValue> entry : stringOnly.entrySet()) {
            mapped.put(entry.getKey(), entry.getValue().asString());
        }
        return mapped;
    }
}
