/*
 * Builds a StateMachine over ResultKind that starts from StateResolver, and registers the given
 * callback for LoadAction with ResultKind.Load. StateResolver moves to LoadAction when the input
 * has ordinal 1.
 */
package com.weldedor.android.xmediator.core.internal;

import org.jetbrains.annotations.NotNull;

import kotlin.jvm.functions.Function0;
import kotlin.Unit;

public final class LoadStateHolder {

    @NotNull
    public final StateMachine<ResultKind> stateMachine;

    public LoadStateHolder(@NotNull Function0<Unit> callback) {
        this.stateMachine = new StateMachine<>(StateResolver.INSTANCE, false);
        this.stateMachine.onStateEvent(LoadAction.INSTANCE, ResultKind.Load, callback);
    }
}
