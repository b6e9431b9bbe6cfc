/*
 * Guards a fullscreen ad's state machine. The machine starts Idle, can be bypassed by a toggle, and
 * tells the observer about every state it enters. A transition the current state does not allow
 * is reported here: a show that comes while the ad is idle, loading or already used gets the
 * matching callback (not requested, loading, already used); other refused events are only logged.
 */
package com.weldedor.android.xmediator.core.internal;

import com.drabenex.xmediator.core.utils.XMediatorToggles;
import com.drabenex.xmediator.core.utils.logging.Category;
import com.drabenex.xmediator.core.utils.logging.XMediatorLogger;

import java.util.Arrays;

import org.jetbrains.annotations.NotNull;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function2;

public final class FullscreenStateGate {

    @NotNull
    public final StateMachine<FullscreenEvent> machine;
    @NotNull
    public final Function0<Unit> onAlreadyUsed;
    @NotNull
    public final Function0<Unit> onNotRequested;
    @NotNull
    public final Function0<Unit> onLoading;

    public FullscreenStateGate(@NotNull Function2<StateMachine.State<FullscreenEvent>, Object, Unit> observer,
            @NotNull Function0<Unit> onAlreadyUsed, @NotNull Function0<Unit> onNotRequested, @NotNull Function0<Unit> onLoading) {
        // The bypass toggle is read only here, at construction.
        this.machine = new StateMachine<>(IdleState.INSTANCE, XMediatorToggles.INSTANCE.getFullscreenByPassStateMachine$com_weldedor_android_xmediator_core());
        this.machine.getListeners().add(observer);
        this.onAlreadyUsed = onAlreadyUsed;
        this.onNotRequested = onNotRequested;
        this.onLoading = onLoading;
    }

    @SafeVarargs
    public final boolean isInAnyState(@NotNull StateMachine.State<FullscreenEvent>... states) {
        // A bypassed state machine allows everything
        if (machine.getDebug()) {
            return true;
        }
        return Arrays.asList(states).contains(machine.getState());
    }

    public final void reportInvalidTransition(@NotNull StateMachine.State<FullscreenEvent> state, @NotNull FullscreenEvent event) {
        XMediatorLogger.INSTANCE.debug_brL6HTI(Category.constructor_impl("FULLSCREEN"), () -> "Event " + event + " not allowed in state " + state);
        if (event != FullscreenEvent.Show) {
            return;
        }
        if (state == IdleState.INSTANCE) {
            onNotRequested.invoke();
        } else if (state == LoadingState.INSTANCE) {
            onLoading.invoke();
        } else {
            onAlreadyUsed.invoke();
        }
    }
}
