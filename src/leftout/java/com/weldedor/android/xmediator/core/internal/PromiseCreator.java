/*
 * Holds a SessionRegistry, an AdType2 and a SessionFactory. It also picks which key a new promise
 * is built from, preferring the best-instance value over the callback value. Each choice is logged
 * through AdRepoLog with an empty prefix, so the line carries no " -> " prefix.
 */
package com.weldedor.android.xmediator.core.internal;

import org.jetbrains.annotations.NotNull;

public final class PromiseCreator {

    @NotNull
    public final SessionRegistry instanceCache;

    @NotNull
    public final AdType2 callbackStore;

    @NotNull
    public final SessionFactory bestInstanceStore;

    public PromiseCreator(@NotNull SessionRegistry sessionRegistry, @NotNull AdType2 adType2, @NotNull SessionFactory sessionFactory) {
        this.instanceCache = sessionRegistry;
        this.callbackStore = adType2;
        this.bestInstanceStore = sessionFactory;
    }

    /**
     * A non-null bestInstanceKey always wins and is logged at debug level. Otherwise callbackKey
     * is returned and the fallback is logged at error level. If both are null, the result is null.
     */
    public static LoadableAdItem.Key pickPromiseValue(LoadableAdItem.Key bestInstanceKey, LoadableAdItem.Key callbackKey) {
        if (bestInstanceKey != null) {
            AdRepoLog.logDebug("", () -> bestInstanceCacheMessage(bestInstanceKey));
            return bestInstanceKey;
        }
        AdRepoLog.logError("", () -> callbackValueMessage(callbackKey));
        return callbackKey;
    }

    public static final String callbackValueMessage(LoadableAdItem.Key key) {
        return "create promise from callback value " + key;
    }

    public static final String bestInstanceCacheMessage(LoadableAdItem.Key key) {
        return "create promise from best instance cache " + key;
    }
}
