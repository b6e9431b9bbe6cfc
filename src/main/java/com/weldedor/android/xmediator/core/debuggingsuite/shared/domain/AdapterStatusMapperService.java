/*
 * Declares a suspending contract that turns one AdapterInformation into an AdapterStatus. Java
 * callers pass a Continuation and get back either the status or the coroutine suspension marker.
 */
package com.weldedor.android.xmediator.core.debuggingsuite.shared.domain;

import com.weldedor.android.xmediator.core.debuggingsuite.shared.domain.model.AdapterInformation;
import com.weldedor.android.xmediator.core.debuggingsuite.shared.domain.model.AdapterStatus;

import kotlin.coroutines.Continuation;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public interface AdapterStatusMapperService {
    Object mapStatus(@NotNull AdapterInformation adapterInformation, @NotNull Continuation<? super AdapterStatus> continuation);
}
