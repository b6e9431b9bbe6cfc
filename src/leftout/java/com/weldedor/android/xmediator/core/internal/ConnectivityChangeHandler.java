/*
 * Reacts to each connectivity change for an AppVisibilityAwareTimer. create binds each emitted
 * Boolean to a fresh handler, and invoke runs that handler at once. invokeSuspend then writes the
 * online flag into the timer, logs it and asks the timer to reschedule. The body never suspends,
 * so each value is handled in full within one call.
 */
package com.weldedor.android.xmediator.core.internal;

import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.DebugMetadata;
import kotlin.jvm.functions.Function2;
import kotlin.coroutines.intrinsics.IntrinsicsKt;
import kotlin.ResultKt;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.Unit;

@DebugMetadata(
    c = "com.drabenex.xmediator.core.domain.core.AppVisibilityAwareTimer$2",
    f = "AppVisibilityAwareTimer.kt",
    i = {},
    l = {},
    m = "invokeSuspend",
    n = {},
    s = {}
)
public final class ConnectivityChangeHandler extends SuspendLambda implements Function2<Object, Object, Object> {
    public boolean isOnline;

    public final AppVisibilityAwareTimer timer;

    public ConnectivityChangeHandler(AppVisibilityAwareTimer appVisibilityAwareTimer, Continuation<? super ConnectivityChangeHandler> continuation) {
        super(2, (Continuation) continuation);
        this.timer = appVisibilityAwareTimer;
    }

    // Builds the debug line from the timer's name and its current remainingMs; for a timer named t
    // it reads "t connectivity changed: online=true, remaining=1500 ms".
    public static final String describeConnectivity(AppVisibilityAwareTimer appVisibilityAwareTimer, boolean z) {
        return appVisibilityAwareTimer.timerName + " connectivity changed: online=" + z + ", remaining=" + appVisibilityAwareTimer.remainingMs.get() + " ms";
    }

    @Override
    public final Continuation<Unit> create(Object obj, Continuation<?> continuation) {
        ConnectivityChangeHandler connectivityChangeHandler = new ConnectivityChangeHandler(this.timer, (Continuation) continuation);
        // Each emitted value gets its own new handler, so isOnline is never shared between two
        // runs.
        connectivityChangeHandler.isOnline = ((Boolean) obj).booleanValue();

        return (Continuation<Unit>) (Continuation) connectivityChangeHandler;
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        return ((ConnectivityChangeHandler) (Object) (Object) create(Boolean.valueOf(((Boolean) obj).booleanValue()), (Continuation) obj2)).invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        IntrinsicsKt.getCOROUTINE_SUSPENDED();
        ResultKt.throwOnFailure(obj);

        final boolean online = this.isOnline;
        final AppVisibilityAwareTimer timer = this.timer;

        // The flag is written before the log and updateSchedule, so both run after the timer
        // already holds the new value.
        timer.isConnected = online;

        // The text is built inside the lambda, so remainingMs is read only when that lambda runs.
        timer.logDebug(() -> describeConnectivity(timer, online));

        this.timer.updateSchedule();

        return Unit.INSTANCE;
    }
}
