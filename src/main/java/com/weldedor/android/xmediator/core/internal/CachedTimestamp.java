/*
 * Pairs a non-null key with a fixed timestamp and a mutable lastAccess time, which stays 0 until a
 * caller sets it.
 */
package com.weldedor.android.xmediator.core.internal;

import org.jetbrains.annotations.NotNull;

public final class CachedTimestamp {
    public long lastAccess;
    @NotNull
    public final String key;
    public final long timestamp;

    public CachedTimestamp(@NotNull String key, long timestamp) {
        key.getClass();
        this.key = key;
        this.timestamp = timestamp;
    }
}
