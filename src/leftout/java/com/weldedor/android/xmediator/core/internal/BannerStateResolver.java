/*
 * Single transition step of a banner state machine. It casts the input to BannerEvent and picks
 * the next state by ordinal: ordinal 0 stays on this resolver or yields null, ordinal 1 goes to
 * LoadAction, and ordinals 2 through 4 go to ResultActionMapper.
 */
package com.weldedor.android.xmediator.core.internal;

import com.drabenex.xmediator.core.utils.XMediatorToggles;

import org.jetbrains.annotations.NotNull;
import kotlin.NoWhenBranchMatchedException;


public final class BannerStateResolver implements StateMachine.State {
    @NotNull
    public static final BannerStateResolver instance = new BannerStateResolver();

    @Override
    public final StateMachine.State next(Object data) {
        // A non-BannerEvent input throws ClassCastException, and a null input throws
        // NullPointerException at ordinal().
        BannerEvent event = (BannerEvent) data;
        switch (event.ordinal()) {
            case 0:
                // With the toggle on, ordinal 0 yields null instead of this resolver; with it off,
                // the machine keeps returning the same singleton.
                if (XMediatorToggles.INSTANCE.getBannerRequestCancellingFixEnabled$com_weldedor_android_xmediator_core()) {
                    return null;
                }
                return instance;
            case 1:
                return LoadAction.instance;
            case 2:
            case 3:
            case 4:
                return ResultActionMapper.instance;
            default:
                throw new NoWhenBranchMatchedException();
        }
    }
}
