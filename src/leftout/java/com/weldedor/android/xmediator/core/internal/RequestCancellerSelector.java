/*
 * One state of a state machine: next maps a ResultKind, by its ordinal, to the following state,
 * and a single shared instance is used.
 */
package com.weldedor.android.xmediator.core.internal;

import com.drabenex.xmediator.core.utils.XMediatorToggles;

import org.jetbrains.annotations.NotNull;
import kotlin.NoWhenBranchMatchedException;

public final class RequestCancellerSelector implements StateMachine.State {

    @NotNull
    public static final RequestCancellerSelector instance = new RequestCancellerSelector();

    @Override
    public final StateMachine.State next(Object o) {
        ResultKind resultKind = (ResultKind) o;
        switch (resultKind.ordinal()) {
            case 0: {
                // With the banner request-cancelling toggle on, this kind returns null as the next
                // state; with the toggle off, the machine stays in this state.
                if (XMediatorToggles.INSTANCE.getBannerRequestCancellingFixEnabled$com_weldedor_android_xmediator_core()) {
                    return null;
                }
                return instance;
            }
            case 1:
                return LoadAction.instance;
            case 2: case 3: {
                return StateResolver.INSTANCE;
            }
            case 4: {
                return ResultActionMapper.instance;
            }
            default:
                throw new NoWhenBranchMatchedException();
        }
    }
}
