/*
 * Single-method contract for a suspending task that gathers the device details sent with the
 * SDK's logs.
 */
package com.weldedor.android.xmediator.core.internal;

import org.jetbrains.annotations.NotNull;

import kotlin.coroutines.Continuation;

public interface SuspendableTask {
    Object run(@NotNull Continuation<? super DeviceInfoLogDTO> continuation);
}
