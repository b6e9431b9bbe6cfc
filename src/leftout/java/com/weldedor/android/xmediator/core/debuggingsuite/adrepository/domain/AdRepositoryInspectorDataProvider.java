/*
 * Declares what the ad repository inspector asks of its data source: cache configurations per ad
 * type, the fill-on-close flag for a placement, popping or editing cached ads, showing an ad from
 * an Activity, and subscribing or unsubscribing a SessionRegistry listener to cache services.
 */
package com.weldedor.android.xmediator.core.debuggingsuite.adrepository.domain;

import android.app.Activity;

import com.weldedor.android.xmediator.core.internal.AdType2;
import com.weldedor.android.xmediator.core.internal.SessionRegistry;

import java.util.List;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import kotlin.coroutines.Continuation;
import kotlin.Unit;

public interface AdRepositoryInspectorDataProvider {

    /**
     * Like subscribeToCacheServices, this takes a continuation argument and returns a nullable
     * Object rather than the list itself.
     */
    @Nullable Object getConfigurations(@NotNull Continuation<? super List<ConfigInfo>> continuation);

    boolean isFillOnClose(@NotNull AdType2 adType, @NotNull String placementId);

    void popCache(@NotNull AdType2 adType);

    void popEditAd(@NotNull AdType2 adType, float exclusiveMinPrice, int count);

    void showAd(@NotNull Activity activity, @NotNull AdType2 adType);

    @Nullable Object subscribeToCacheServices(@NotNull SessionRegistry.Listener listener, @NotNull Continuation<? super Unit> continuation);

    void unsubscribeFromCacheServices(@NotNull SessionRegistry.Listener listener);
}
