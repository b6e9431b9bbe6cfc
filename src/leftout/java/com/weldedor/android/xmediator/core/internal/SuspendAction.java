package com.weldedor.android.xmediator.core.internal;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import unnamed.d73;
import unnamed.vjh;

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
    Object execute(@NotNull d73<? super vjh> completion);
}
