/*
 * Adapts remote config maps for other code. dispatchNativeConfig replays a map to a
 * NativeConfigListener as onBegin, then one onEntry per pair in the map's iteration order, then
 * onEnd; nativeConsumer wraps that replay in a ConfigListener. remoteStringValues filters
 * FirebaseRemoteConfigValue entries by their source and turns the survivors into plain strings,
 * keeping input order.
 */
package io.garrivo.remoteconfig;

import com.google.firebase.remoteconfig.FirebaseRemoteConfigValue;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Set;

import org.jetbrains.annotations.NotNull;

import kotlin.collections.MapsKt;

public final class RemoteConfigUtil {
    public static void dispatchNativeConfig(GarrivoRemoteConfig.NativeConfigListener listener, Map map) {
        listener.onBegin();
        // Keys and values are cast to String; a map holding other types throws ClassCastException
        // partway through, after onBegin, so onEnd is then never called.
        for (Map.Entry entry : (Set<Map.Entry>) map.entrySet()) {
            listener.onEntry((String) entry.getKey(), (String) entry.getValue());
        }
        listener.onEnd();
    }

    @NotNull
    public static final ConfigListener nativeConsumer(@NotNull final GarrivoRemoteConfig.NativeConfigListener listener) {
        return map -> RemoteConfigUtil.dispatchNativeConfig(listener, map);
    }

    /** Keeps only values fetched from the remote source, as strings. */
    @NotNull
    public static final Map<String, String> remoteStringValues(@NotNull Map<String, ? extends FirebaseRemoteConfigValue> map) {
        LinkedHashMap linkedHashMap = new LinkedHashMap();
        for (Map.Entry entry : map.entrySet()) {
            // Only entries whose getSource() equals 2 survive, so {a: source 2, b: source 1}
            // leaves just {a}.
            if (((FirebaseRemoteConfigValue) entry.getValue()).getSource() == 2) {
                linkedHashMap.put(entry.getKey(), entry.getValue());
            }
        }
        // The second pass is sized with mapCapacity for the filtered count, and both maps are
        // LinkedHashMap, so output order matches input order.
        LinkedHashMap linkedHashMap2 = new LinkedHashMap(MapsKt.mapCapacity(linkedHashMap.size()));
        for (Map.Entry entry2 : (Set<Map.Entry>) linkedHashMap.entrySet()) {
            linkedHashMap2.put(entry2.getKey(), ((FirebaseRemoteConfigValue) entry2.getValue()).asString());
        }
        return linkedHashMap2;
    }
}
