/*
 * Declares a suspending conversion from a list of AdQualityConfig entries into a list of
 * NetworkStatus values. The result is returned directly or delivered later through the
 * Continuation.
 */
package com.weldedor.android.xmediator.core.debuggingsuite.shared.domain;

import com.weldedor.android.xmediator.core.internal.AdQualityConfig;

import java.util.List;

import kotlin.coroutines.Continuation;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public interface NetworkStatusMapperService {
    Object toNetworksStatus(@NotNull List<AdQualityConfig> list, @NotNull Continuation<? super List<? extends NetworkStatus>> continuation);
}
