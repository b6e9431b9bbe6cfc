/*
 * Handles each AppLifecycleState emitted to a MetricSnapshotScheduler. create binds the emitted
 * state to a fresh instance, and invoke runs it right away. invokeSuspend stops the scheduler when
 * the app is in the foreground and starts it for every other state. The body never suspends, so
 * each call completes without pausing.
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
    c = "com.drabenex.xmediator.core.domain.capping.infrastructure.MetricSnapshotScheduler$startUpdatingSnapshots$1",
    f = "MetricSnapshotScheduler.kt",
    i = {},
    l = {},
    m = "invokeSuspend",
    n = {},
    s = {}
)
public final class ForegroundStateCollector extends SuspendLambda implements Function2<Object, Object, Object> {
    public Object state;

    public final MetricSnapshotScheduler scheduler;

    public ForegroundStateCollector(MetricSnapshotScheduler metricSnapshotScheduler, Continuation<? super ForegroundStateCollector> continuation) {
        super(2, (Continuation) continuation);
        this.scheduler = metricSnapshotScheduler;
    }

    @Override
    public final Continuation<Unit> create(Object obj, Continuation<?> continuation) {
        ForegroundStateCollector foregroundStateCollector = new ForegroundStateCollector(this.scheduler, (Continuation) continuation);
        // state is kept as Object and cast in invokeSuspend; invoke casts first, so a wrong type
        // fails before any scheduler call.
        foregroundStateCollector.state = obj;

        return (Continuation<Unit>) (Continuation) foregroundStateCollector;
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        return ((ForegroundStateCollector) (Object) (Object) create((AppLifecycleState) obj, (Continuation) obj2)).invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        IntrinsicsKt.getCOROUTINE_SUSPENDED();
        ResultKt.throwOnFailure(obj);

        AppLifecycleState appLifecycleState = (AppLifecycleState) this.state;
        MetricSnapshotScheduler metricSnapshotScheduler = this.scheduler;

        // Every state other than Foreground, including any added later, falls to start. stop and
        // start are the only calls made on the scheduler.
        switch (appLifecycleState) {
            case Foreground:
                metricSnapshotScheduler.stop();
                break;
            default:
                metricSnapshotScheduler.start();
                break;
        }

        return Unit.INSTANCE;
    }
}
