/*
 * Maps a request state to the cancel strategy to use, through one shared instance.
 */
package com.weldedor.android.xmediator.core.internal;

import com.drabenex.xmediator.core.utils.XMediatorToggles;

import kotlin.NoWhenBranchMatchedException;

public final class RequestCancelStrategyFactory implements StateMachine.Selector {
    public static final RequestCancelStrategyFactory instance = new RequestCancelStrategyFactory();

    @Override
    public StateMachine.Selector selectCancelStrategy(Object value) {
        RequestState state = (RequestState) value;
        // Depends on RequestState ordinal order: 0 gives null when the banner cancelling toggle is
        // on and this selector otherwise, 1 gives CancelStrategy, 2 to 4 give NoCancelStrategy,
        // and any other ordinal throws, so reordering or adding states changes the result.
        switch (state.ordinal()) {
            case 0:
                return XMediatorToggles.INSTANCE.getBannerRequestCancellingFixEnabled$com_weldedor_android_xmediator_core() ? null : instance;
            case 1:
                return CancelStrategy.INSTANCE;
            case 2:
            case 3:
            case 4:
                return NoCancelStrategy.INSTANCE;
        }
        throw new NoWhenBranchMatchedException();
    }
}
