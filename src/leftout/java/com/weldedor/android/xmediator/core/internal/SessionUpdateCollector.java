/*
 * Suspending callback that takes app lifecycle states and switches
 * DefaultSegmentationSessionService between foreground and background handling. create and invoke
 * each build a fresh instance with the state in L$0. invokeSuspend reads the state back, maps its
 * ordinal through SwitchMaps and calls onForeground or onBackground. It completes without
 * suspending and returns vjh.a.
 */
package com.weldedor.android.xmediator.core.internal;

import unnamed.d73;
import unnamed.dsd;
import unnamed.g7g;
import unnamed.nt3;
import unnamed.pv6;
import unnamed.tk8;
import unnamed.vjh;

@nt3(c = "com.drabenex.xmediator.core.domain.segmentation.session.DefaultSegmentationSessionService$startUpdatingSessionTimes$1", f = "DefaultSegmentationSessionService.kt", i = {}, l = {}, m = "invokeSuspend", n = {}, s = {})
public final class SessionUpdateCollector extends g7g implements pv6 {
    public Object L$0;
    public final DefaultSegmentationSessionService this$0;

    public SessionUpdateCollector(DefaultSegmentationSessionService $super, d73<? super SessionUpdateCollector> continuation) {
        this.this$0 = $super;
        super(2, (d73) continuation);
    }

    @Override
    public final d73<vjh> create(Object value, d73<?> completion) {
        // The value is stored on the new copy because invokeSuspend takes the state from L$0, not
        // from its argument.
        SessionUpdateCollector sessionUpdateCollector = new SessionUpdateCollector(this.this$0, (d73) completion);
        sessionUpdateCollector.L$0 = value;
        return (d73<vjh>) (d73) sessionUpdateCollector;
    }

    @Override
    public final Object invoke(Object value, Object continuation) {
        AppLifecycleState state = (AppLifecycleState) value;
        d73 completion = (d73) continuation;
        SessionUpdateCollector sessionUpdateCollector = new SessionUpdateCollector(this.this$0, completion);
        sessionUpdateCollector.L$0 = state;
        return sessionUpdateCollector.invokeSuspend(vjh.a);
    }

    @Override
    public final Object invokeSuspend(Object $result) {
        tk8.l();
        dsd.n($result);

        AppLifecycleState sessionState = (AppLifecycleState) this.L$0;
        // Only the state with ordinal 1 has the entry 1, so only that state calls onForeground;
        // every other state goes to onBackground.
        int mappedCase = SwitchMaps.$SwitchMap$com$weldedor$android$xmediator$core$internal$AppLifecycleState[sessionState.ordinal()];
        DefaultSegmentationSessionService service = this.this$0;
        switch (mappedCase) {
            case 1:
                service.onForeground();
                break;
            default:
                service.onBackground();
                break;
        }
        return vjh.a;
    }

    public static final class SwitchMaps {
        public static final int[] $SwitchMap$com$weldedor$android$xmediator$core$internal$AppLifecycleState;

        static {
            int[] cases = new int[AppLifecycleState.values().length];
            // the foreground state maps to case 1
            try {
                AppLifecycleState foreground = AppLifecycleState.Foreground;
                cases[1] = 1;
            } catch (NoSuchFieldError e) {
            }
            $SwitchMap$com$weldedor$android$xmediator$core$internal$AppLifecycleState = cases;
        }
    }
}
