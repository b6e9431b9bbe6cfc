/*
 * Posts an encoded payload with headers to an endpoint and reports the outcome as an HttpResult.
 */
package io.garrivo.analytics.collector;

import java.util.Map;

import org.jetbrains.annotations.NotNull;

public interface Transport {
    @NotNull
    HttpResult post(@NotNull String endpoint, @NotNull byte[] payload, @NotNull Map<String, String> headers);
}
