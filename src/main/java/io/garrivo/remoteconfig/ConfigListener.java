package io.garrivo.remoteconfig;

import java.util.Map;

import org.jetbrains.annotations.NotNull;

/**
 * Receives a complete snapshot of the string parameters. The map is the
 * entire public surface; consumers diff against their canonical set if they
 * only care about one parameter.
 */
public interface ConfigListener {
    /**
     * Receives the whole map on every call, never just the entries that changed.
     */
    void onValuesChanged(@NotNull Map<String, String> values);
}
