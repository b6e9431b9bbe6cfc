/*
 * Implements a two-argument suspend lambda that takes a Boolean and completes at once with that
 * same Boolean, never suspending. Both create and invoke build a fresh instance holding the
 * argument, and invoke then runs the body directly.
 */
package com.drabenex.xmediator.core.domain.adprovider.adrepository.iaf;

import kotlin.coroutines.jvm.internal.Boxing;
import kotlin.jvm.functions.Function2;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.coroutines.jvm.internal.DebugMetadata;
import kotlin.coroutines.intrinsics.IntrinsicsKt;
import kotlin.ResultKt;
import kotlin.Unit;

@DebugMetadata(
        f = "IAFBackgroundActivity.kt",
        l = {},
        i = {},
        s = {},
        n = {},
        m = "invokeSuspend",
        c = "com.drabenex.xmediator.core.domain.adprovider.adrepository.iaf.IAFBackgroundActivity$Companion$awaitActivityFinished$3"
)
public final class ActivityFinishedAwaiter extends SuspendLambda implements Function2<Object, Object, Object> {
    // Copied from the argument into each new instance, so separate invocations never share it.
    public boolean finished;

    public ActivityFinishedAwaiter(Continuation<? super ActivityFinishedAwaiter> completion) {
        super(2, (Continuation) completion);
    }

    @Override
    public final Continuation<Unit> create(Object value, Continuation<?> completion) {
        ActivityFinishedAwaiter awaiter;

        awaiter = new ActivityFinishedAwaiter((Continuation) completion);
        // The argument must be a Boolean: any other type fails the cast, and null fails at
        // booleanValue.
        awaiter.finished = ((Boolean) value).booleanValue();
        return (Continuation<Unit>) (Continuation) awaiter;
    }

    @Override
    public final Object invoke(Object value, Object completion) {
        ActivityFinishedAwaiter awaiter;
        awaiter = new ActivityFinishedAwaiter((Continuation) completion);
        awaiter.finished = ((Boolean) value).booleanValue();
        Unit unit = Unit.INSTANCE;
        return awaiter.invokeSuspend(unit);
    }

    @Override
    public final Object invokeSuspend(Object result) {
        IntrinsicsKt.getCOROUTINE_SUSPENDED();
        // A failed incoming result is rethrown here instead of yielding the flag.
        ResultKt.throwOnFailure(result);
        return Boxing.boxBoolean(this.finished);
    }
}
