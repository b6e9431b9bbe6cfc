/*
 * Contract with two suspending entry points: getId gives the SDK's own persistent identifier
 * (xifa), resetId forgets it so that the next getId makes a new one.
 */
package com.weldedor.android.xmediator.core.internal;

import org.jetbrains.annotations.NotNull;

import kotlin.coroutines.Continuation;
import kotlin.Unit;

public interface SuspendActionSource {

    Object getId(@NotNull Continuation<? super String> continuation);

    Object resetId(@NotNull Continuation<? super Unit> continuation);

}
