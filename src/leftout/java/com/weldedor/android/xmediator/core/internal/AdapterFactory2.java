/*
 * Declares a factory that builds a MetricsTracker for a given AdCacheType.
 */
package com.weldedor.android.xmediator.core.internal;

import org.jetbrains.annotations.NotNull;

public interface AdapterFactory2 {
    @NotNull
    MetricsTracker create(@NotNull AdCacheType adCacheType);
}
