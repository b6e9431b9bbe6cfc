/*
 * Contract for loading ads from a lifecycle request and receiving lifecycle events, with closing
 * reported through its own callback apart from other events.
 */
package com.weldedor.android.xmediator.core.internal;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import kotlin.Unit;

public interface AdEventHandler {

    @Nullable
    Unit loadAd(@NotNull AdLifecycle.Request request);

    void onAdEvent(@NotNull AdLifecycle.Event event);

    void onAdClosed(@NotNull AdLifecycle.Event event);
}
