/*
 * Declares a suspending source that turns a list of AdQualityConfig entries into NetworkStatus
 * values. Java callers pass a Continuation and receive either the list or the suspension marker.
 */
package com.weldedor.android.xmediator.core.debuggingsuite.shared.infrastructure.networkstatus;

import com.weldedor.android.xmediator.core.debuggingsuite.shared.domain.NetworkStatus;
import com.weldedor.android.xmediator.core.internal.AdQualityConfig;

import java.util.List;

import kotlin.coroutines.Continuation;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public interface NetworkStatusProvider {
    Object provideFor(@NotNull List<AdQualityConfig> list, @NotNull Continuation<? super List<? extends NetworkStatus>> continuation);
}
