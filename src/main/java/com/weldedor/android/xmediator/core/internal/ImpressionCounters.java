/*
 * Concurrent map from string keys to atomic integers, so several threads can add and increment
 * counters without an outside lock.
 */
package com.weldedor.android.xmediator.core.internal;

import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicInteger;

import org.jetbrains.annotations.NotNull;

public final class ImpressionCounters {
    @NotNull
    public final ConcurrentHashMap<String, AtomicInteger> counters = new ConcurrentHashMap<>();
}
