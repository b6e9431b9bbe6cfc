/*
 * Holds a single process-wide, mutable map of ImpressionConfig values keyed by string.
 */
package com.weldedor.android.xmediator.core.internal;

import java.util.Map;

import org.jetbrains.annotations.NotNull;

import kotlin.collections.MapsKt;

public final class AdRegistry{

    @NotNull
    public static Map<String, ImpressionConfig> entries = MapsKt.emptyMap();
}
