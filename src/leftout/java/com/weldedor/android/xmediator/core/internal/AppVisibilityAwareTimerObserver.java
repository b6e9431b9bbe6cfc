/*
 * Coroutine block that reacts to one AppLifecycleState value for an AppVisibilityAwareTimer. It
 * sets the timer's isForeground flag to match the state and asks the timer to update its schedule.
 * Each value gets its own instance, built through invoke or create, and the body runs to the end
 * without suspending.
 */
package com.weldedor.android.xmediator.core.internal;

import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.DebugMetadata;
import kotlin.jvm.functions.Function2;
import kotlin.coroutines.intrinsics.IntrinsicsKt;
import kotlin.ResultKt;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.Unit;
import kotlin.NoWhenBranchMatchedException;

@DebugMetadata(c = "com.drabenex.xmediator.core.domain.core.AppVisibilityAwareTimer$1", f = "AppVisibilityAwareTimer.kt", i = {}, l = {}, m = "invokeSuspend", n = {}, s = {})
public final class AppVisibilityAwareTimerObserver extends SuspendLambda implements Function2<Object, Object, Object> {
    // Holds the lifecycle state handled by this instance. It is set by create or invoke before
    // invokeSuspend reads it.
    public Object value;
    public final AppVisibilityAwareTimer timer;

    public AppVisibilityAwareTimerObserver(AppVisibilityAwareTimer appVisibilityAwareTimer, Continuation<? super AppVisibilityAwareTimerObserver> continuation) {
        super(2, (Continuation) continuation);
        this.timer = appVisibilityAwareTimer;
    }

    @Override
    public final Continuation<Unit> create(Object obj, Continuation<?> continuation) {
        AppVisibilityAwareTimerObserver observer = new AppVisibilityAwareTimerObserver(this.timer, (Continuation) continuation);
        observer.value = obj;
        return (Continuation<Unit>) (Continuation) observer;
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        AppLifecycleState newState = (AppLifecycleState) obj;
        Continuation completion = (Continuation) obj2;
        AppVisibilityAwareTimerObserver observer = new AppVisibilityAwareTimerObserver(this.timer, completion);
        observer.value = newState;
        return observer.invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        IntrinsicsKt.getCOROUTINE_SUSPENDED();
        // If this block is resumed with a failure, that exception is rethrown here before any
        // state is read.
        ResultKt.throwOnFailure(obj);
        // Ordinal 0 sets isForeground to true and ordinal 1 sets it to false. Any other ordinal
        // calls NoWhenBranch.fail.
        int ordinal = ((AppLifecycleState) this.value).ordinal();
        if (ordinal != 0) {
            if (ordinal != 1) {
                throw new NoWhenBranchMatchedException();
            }
            // The flag is set before updateSchedule, so the schedule is worked out from the new
            // visibility.
            this.timer.isForeground = false;
            this.timer.updateSchedule();
        } else {
            this.timer.isForeground = true;
            this.timer.updateSchedule();
        }
        return Unit.INSTANCE;
    }
}
