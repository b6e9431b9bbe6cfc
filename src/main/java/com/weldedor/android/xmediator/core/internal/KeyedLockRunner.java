/*
 * Contract for running a suspend block under exclusion tied to a string key. The call completes
 * with Unit after the block has run.
 */
package com.weldedor.android.xmediator.core.internal;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import kotlin.coroutines.Continuation;
import kotlin.jvm.functions.Function1;
import kotlin.Unit;

public interface KeyedLockRunner {
    @Nullable
    Object runExclusive(@NotNull String str,
            @NotNull Function1<? super Continuation<? super Unit>, ? extends Object> function1,
            @NotNull Continuation<? super Unit> continuation);
}
