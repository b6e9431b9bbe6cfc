package com.weldedor.android.xmediator.core.internal;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import kotlin.coroutines.Continuation;
import kotlin.Unit;

/**
 * A suspending action without a result value.
 */
public interface SuspendAction {

    /**
     * Runs this action.
     *
     * @param completion continuation resumed when the action completes
     * @return the suspension marker when suspended, or the result
     */
    @Nullable
    Object execute(@NotNull Continuation<? super Unit> completion);
}
