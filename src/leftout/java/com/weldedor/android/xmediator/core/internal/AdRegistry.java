/*
 * Holds a single process-wide, mutable map of ImpressionConfig values keyed by string.
 */
package com.weldedor.android.xmediator.core.internal;

import java.util.Map;

import org.jetbrains.annotations.NotNull;

import unnamed.MapBuilder;

public final class AdRegistry{

    @NotNull
    public static Map<String, ImpressionConfig> entries = MapBuilder.newMap();
}
