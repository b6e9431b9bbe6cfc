/*
 * Java form of a Kotlin suspend function that runs a named suspending task. The trailing
 * Continuation parameter and the Object result follow the compiled suspend calling convention.
 */
package com.weldedor.android.xmediator.core.internal;

import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.jvm.functions.Function1;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public interface TaskRunner {
    @Nullable
    Object runTask(@NotNull String name, @NotNull Function1<? super Continuation<? super Unit>, ? extends Object> task, @NotNull Continuation<? super Unit> continuation);
}
