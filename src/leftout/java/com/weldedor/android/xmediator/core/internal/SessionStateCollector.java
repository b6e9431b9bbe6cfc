/*
 * Reacts to each app lifecycle state for SessionManager. On Foreground it stores the current clock
 * time as the start mark. On any other state it adds the time since that mark to the session's
 * active time. Unless the client session reset toggle disables it, it also starts a new session
 * once that time reaches the inactivity limit. It runs as a two-argument suspend lambda: invoke
 * makes a fresh copy holding the state in L$0 and runs its body at once, and that body never
 * suspends.
 */
package com.weldedor.android.xmediator.core.internal;

import com.drabenex.xmediator.core.utils.XMediatorToggles;

import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.DebugMetadata;
import kotlin.time.DurationKt;
import kotlin.time.Duration;
import kotlin.time.DurationUnit;
import kotlin.jvm.functions.Function2;
import kotlin.coroutines.intrinsics.IntrinsicsKt;
import kotlin.ResultKt;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.Unit;

@DebugMetadata(c = "com.drabenex.xmediator.core.domain.initialization.SessionManager$1", f = "SessionManager.kt", i = {}, l = {}, m = "invokeSuspend", n = {}, s = {})
public final class SessionStateCollector extends SuspendLambda implements Function2<Object, Object, Object> {
    public Object L$0;
    public final SessionManager this$0;

    public SessionStateCollector(SessionManager sessionManager, Continuation<? super SessionStateCollector> continuation) {
        super(2, (Continuation) continuation);
        this.this$0 = sessionManager;
    }

    @Override
    public final Continuation<Unit> create(Object value, Continuation<?> continuation) {
        SessionStateCollector sessionStateCollector = new SessionStateCollector(this.this$0, (Continuation) continuation);
        sessionStateCollector.L$0 = value;
        return (Continuation<Unit>) (Continuation) sessionStateCollector;
    }

    @Override
    public final Object invoke(Object value, Object continuation) {
        AppLifecycleState state = (AppLifecycleState) value;
        Continuation completion = (Continuation) continuation;
        SessionStateCollector sessionStateCollector = new SessionStateCollector(this.this$0, completion);
        sessionStateCollector.L$0 = state;
        return sessionStateCollector.invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        IntrinsicsKt.getCOROUTINE_SUSPENDED();
        ResultKt.throwOnFailure(obj);
        AppLifecycleState state = (AppLifecycleState) this.L$0;
        switch (state) {
            case Foreground:
                // Remember when the app came to the foreground.
                this.this$0.sessionTimeout = Durations.box(DurationKt.toDuration(this.this$0.clock.now(), DurationUnit.MILLISECONDS));
                break;
            default:
                // A null mark means no Foreground has been seen yet, so nothing is added and no
                // reset can happen.
                Duration durationMapper = this.this$0.sessionTimeout;
                if (durationMapper != null) {
                    long start = Durations.unbox(durationMapper);
                    long elapsed = Durations.minus(DurationKt.toDuration(this.this$0.clock.now(), DurationUnit.MILLISECONDS), start);
                    // Example: foreground at 10000 ms and background at 25000 ms add 15000 ms. The
                    // mark is not cleared, so another non-Foreground state without a new
                    // Foreground measures from the same start.
                    this.this$0.session.activeTimeMs += Durations.inWholeMilliseconds(elapsed);
                    // The elapsed span, not the total active time, is compared with
                    // inactivityLimitMs, and startNewSession receives that span.
                    if (!XMediatorToggles.INSTANCE.getClientSessionResetDisabled$com_weldedor_android_xmediator_core() && Durations.compare(elapsed, this.this$0.inactivityLimitMs) >= 0) {
                        SessionManager sessionManager = this.this$0;
                        sessionManager.startNewSession(elapsed);
                        break;
                    }
                }
                break;
        }
        return Unit.INSTANCE;
    }
}
