/*
 * A single suspending hook that receives a NativeAd and completes with Unit, so callers can await
 * it before going on.
 */
package com.weldedor.android.xmediator.core.internal;

import com.drabenex.xmediator.core.domain.native_.NativeAd;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import kotlin.coroutines.Continuation;
import kotlin.Unit;

public interface NativeAdPresenter {
    @Nullable
    Object shouldPresentAd(@NotNull NativeAd nativeAd, @NotNull Continuation<? super Unit> continuation);
}
