/*
 * Decides whether a request URL counts for the global circuit breaker. With the waterfall-only
 * toggle off, every URL counts. Otherwise only URLs whose encoded path StringsKt.endsWith accepts against one
 * of the two fixed waterfall paths count.
 */
package com.weldedor.android.xmediator.core.internal;

import com.drabenex.xmediator.core.utils.XMediatorToggles;

import java.util.Collection;
import java.util.Set;

import okhttp3.HttpUrl;

import org.jetbrains.annotations.NotNull;

import kotlin.collections.SetsKt;
import kotlin.text.StringsKt;

public final class WaterfallPathFilter {
    @NotNull
    public static final Set<String> waterfallPaths = SetsKt.setOf(new String[]{"xmediator/waterfall", "xmediator/waterfall/next"});

    // Every URL counts unless the waterfall-only circuit breaker toggle is on
    public static final boolean isWaterfallUrl(@NotNull HttpUrl url) {
        if (!XMediatorToggles.INSTANCE.isGlobalCircuitBreakerWaterfallOnlyEnabled$com_weldedor_android_xmediator_core()) {
            return true;
        }
        Set<String> paths = waterfallPaths;
        // The loop is skipped and false is returned when the path set is empty.
        if ((paths instanceof Collection) && paths.isEmpty()) {
            return false;
        }
        for (String path : paths) {
            if (StringsKt.endsWith(url.encodedPath(), path, false)) {
                return true;
            }
        }
        return false;
    }
}
