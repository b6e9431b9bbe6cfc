/*
 * Transition function for the load state machine: it maps a ResultKind to the next state, or to
 * none.
 */
package com.weldedor.android.xmediator.core.internal;

import org.jetbrains.annotations.NotNull;

public final class StateResolver implements StateMachine.State {

    @NotNull
    public static final StateResolver INSTANCE = new StateResolver();

    @Override
    public final StateMachine.State next(Object o) {
        ResultKind input = (ResultKind) o;
        int ordinal = input.ordinal();
        // Ordinal 0 goes to RequestCancellerSelector and ordinal 1 goes to LoadAction; any other
        // ordinal returns null, meaning no transition.
        if (ordinal == 0) {
            return RequestCancellerSelector.INSTANCE;
        }
        if (ordinal != 1) {
            return null;
        }
        return LoadAction.INSTANCE;
    }
}
