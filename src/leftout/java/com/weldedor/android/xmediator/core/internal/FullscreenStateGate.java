/*
 * Builds the state machine that gates fullscreen ad operations and answers whether its current
 * state is in a given set. The constructor registers which callback a Load or Show event triggers
 * in each state: load for Load, show for Show, onFallback for Show in the consentTypeMapper state,
 * and onWillCloseAd for Show in WillCloseState. isAllowed is the read side. It returns true when
 * the machine is bypassed; otherwise it checks the current state against the allowed states with
 * ArraysKt.contains.
 */
package com.weldedor.android.xmediator.core.internal;

import com.drabenex.xmediator.core.utils.XMediatorToggles;

import java.util.Arrays;

import org.jetbrains.annotations.NotNull;

import kotlin.collections.ArraysKt;
import kotlin.jvm.functions.Function0;

public final class FullscreenStateGate {
    @NotNull
    public final StateMachine<LoadEvent> stateMachine;

    public FullscreenStateGate(@NotNull LoadAction load, @NotNull Function0 show, @NotNull Function0 onFallback, @NotNull Function0 onWillCloseAd) {
        ConsentTypeMapper consentTypeMapper = ConsentTypeMapper.INSTANCE;
        XMediatorToggles xMediatorToggles = XMediatorToggles.INSTANCE;
        // The same ConsentTypeMapper instance is the machine's first constructor argument and is
        // also registered as a state below. The bypass toggle is read only here, at construction.
        StateMachine<LoadEvent> stateMachine2 = new StateMachine<>(consentTypeMapper, xMediatorToggles.getFullscreenByPassStateMachine$com_weldedor_android_xmediator_core());
        this.stateMachine = stateMachine2;
        stateMachine2.onStateEvent(IdleState.INSTANCE, LoadEvent.Load, load);
        stateMachine2.onStateEvent(FailedState.INSTANCE, LoadEvent.Load, load);
        // With the relaxed toggle off, Load is also handled in the QiToResultMapper and
        // AdStatusMapper states. With it on, those two states get no Load handler.
        if (!xMediatorToggles.getFullscreenRelaxedStateMachineEnabled$com_weldedor_android_xmediator_core()) {
            stateMachine2.onStateEvent(QiToResultMapper.INSTANCE, LoadEvent.Load, load);
            stateMachine2.onStateEvent(AdStatusMapper.INSTANCE, LoadEvent.Load, load);
        }
        stateMachine2.onStateEvent(LoadEventActionMapper.instance, LoadEvent.Load, load);
        stateMachine2.onStateEvent(ReadyState.INSTANCE, LoadEvent.Load, load);
        stateMachine2.onStateEvent(OnSuccessAction.INSTANCE, LoadEvent.Load, load);
        stateMachine2.onStateEvent(ExpiredState.INSTANCE, LoadEvent.Load, load);
        // Show is handled by show in the same states as Load, except the QiToResultMapper and
        // AdStatusMapper states, which get no Show handler.
        stateMachine2.onStateEvent(IdleState.INSTANCE, LoadEvent.Show, show);
        stateMachine2.onStateEvent(FailedState.INSTANCE, LoadEvent.Show, show);
        stateMachine2.onStateEvent(LoadEventActionMapper.instance, LoadEvent.Show, show);
        stateMachine2.onStateEvent(ReadyState.INSTANCE, LoadEvent.Show, show);
        stateMachine2.onStateEvent(ExpiredState.INSTANCE, LoadEvent.Show, show);
        stateMachine2.onStateEvent(OnSuccessAction.INSTANCE, LoadEvent.Show, show);
        // In the consentTypeMapper state and in WillCloseState, Show gets its own callback instead
        // of show.
        stateMachine2.onStateEvent(consentTypeMapper, LoadEvent.Show, onFallback);
        stateMachine2.onStateEvent(WillCloseState.INSTANCE, LoadEvent.Show, onWillCloseAd);
    }

    public final boolean isAllowed(@NotNull FullscreenState... allowedStates) {
        StateMachine<LoadEvent> machine = this.stateMachine;
        // Copies the varargs into a StateMachine.State array, so every FullscreenState passed in
        // must also be a StateMachine.State. The copy is made before the bypass check.
        StateMachine.State[] states = Arrays.copyOf(allowedStates, allowedStates.length);
        // A bypassed state machine allows everything
        if (machine.bypass) {
            return true;
        }
        return ArraysKt.contains(states, machine.currentState);
    }
}
