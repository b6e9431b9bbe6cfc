/*
 * Suspending callback that takes app lifecycle states and switches
 * DefaultSegmentationSessionService between foreground and background handling. create and invoke
 * each build a fresh instance with the state in L$0. invokeSuspend reads the state back, maps its
 * ordinal through SwitchMaps and calls onForeground or onBackground. It completes without
 * suspending and returns Unit.INSTANCE.
 */
package com.weldedor.android.xmediator.core.internal;

import kotlin.coroutines.Continuation;
import kotlin.ResultKt;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.coroutines.jvm.internal.DebugMetadata;
import kotlin.jvm.functions.Function2;
import kotlin.coroutines.intrinsics.IntrinsicsKt;
import kotlin.Unit;

@DebugMetadata(c = "com.drabenex.xmediator.core.domain.segmentation.session.DefaultSegmentationSessionService$startUpdatingSessionTimes$1", f = "DefaultSegmentationSessionService.kt", i = {}, l = {}, m = "invokeSuspend", n = {}, s = {})
public final class SessionUpdateCollector extends SuspendLambda implements Function2<Object, Object, Object> {
    public Object L$0;
    public final DefaultSegmentationSessionService this$0;

    public SessionUpdateCollector(DefaultSegmentationSessionService $super, Continuation<? super SessionUpdateCollector> continuation) {
        super(2, (Continuation) continuation);
        this.this$0 = $super;
    }

    @Override
    public final Continuation<Unit> create(Object value, Continuation<?> completion) {
        // The value is stored on the new copy because invokeSuspend takes the state from L$0, not
        // from its argument.
        SessionUpdateCollector sessionUpdateCollector = new SessionUpdateCollector(this.this$0, (Continuation) completion);
        sessionUpdateCollector.L$0 = value;
        return (Continuation<Unit>) (Continuation) sessionUpdateCollector;
    }

    @Override
    public final Object invoke(Object value, Object continuation) {
        AppLifecycleState state = (AppLifecycleState) value;
        Continuation completion = (Continuation) continuation;
        SessionUpdateCollector sessionUpdateCollector = new SessionUpdateCollector(this.this$0, completion);
        sessionUpdateCollector.L$0 = state;
        return sessionUpdateCollector.invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public final Object invokeSuspend(Object $result) {
        IntrinsicsKt.getCOROUTINE_SUSPENDED();
        ResultKt.throwOnFailure($result);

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
        return Unit.INSTANCE;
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
