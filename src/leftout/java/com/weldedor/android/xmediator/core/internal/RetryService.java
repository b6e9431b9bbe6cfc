/*
 * Keeps pending retry timers in step with app visibility and, when the network-aware retry toggle
 * is on, with network availability. The constructor seeds both flags and then starts two observers
 * in a scope on the event dispatcher. Each observer writes one flag on every emission and then
 * calls applyRetryState. That method reads both flags and either resumes every idle BufferTimer
 * with its remaining time, or marks all timers inactive and cancels their jobs. Because
 * pendingRetries is a CopyOnWriteArrayList, each loop walks a snapshot, so concurrent adds or
 * removes never disturb an iteration in progress.
 */
package com.weldedor.android.xmediator.core.internal;

import com.drabenex.xmediator.core.utils.XMediatorToggles;

import java.util.concurrent.CopyOnWriteArrayList;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import kotlin.jvm.functions.Function1;
import kotlin.coroutines.Continuation;
import kotlin.ResultKt;
import kotlinx.coroutines.Job;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlinx.coroutines.CoroutineScope;
import kotlinx.coroutines.CoroutineScopeKt;
import kotlin.coroutines.CoroutineContext;
import kotlin.coroutines.jvm.internal.DebugMetadata;
import kotlin.jvm.functions.Function2;
import kotlin.coroutines.intrinsics.IntrinsicsKt;
import kotlinx.coroutines.flow.FlowKt;
import kotlin.Unit;
import kotlinx.coroutines.SupervisorKt;

/**
 * Pauses pending retries while the app is in background or, when network-aware retry is enabled,
 * while there is no network, and resumes them otherwise.
 */
public final class RetryService {

    /**
     * Scope on the IO dispatcher, exposed to callers; the two observers run in a separate scope
     * built on the event dispatcher.
     */
    @NotNull
    public final CoroutineScope retryScope;
    @NotNull
    public final CopyOnWriteArrayList<BufferTimer> pendingRetries;
    @Nullable
    public final Function1<String, Unit> logCallback;

    /**
     * Written by the observer coroutines and read by applyRetryState, so both flags are shared
     * state between those paths.
     */
    public boolean isForeground;
    public boolean isNetworkAvailable;

    public RetryService(
            @NotNull AppVisibilityMonitor appVisibilityMonitor,
            @NotNull DispatcherProvider dispatcherProvider,
            @NotNull ConnectivityGate connectivityGate,
            @Nullable Function1<? super String, Unit> logCallback
    ) {
        // Local scope that holds the visibility and network collectors; it uses the event
        // dispatcher rather than the IO one used for retryScope.
        CoroutineScope scope = CoroutineScopeKt.CoroutineScope(SupervisorKt.SupervisorJob(null).plus((CoroutineContext) dispatcherProvider.eventDispatcher.getValue()));
        this.retryScope = CoroutineScopeKt.CoroutineScope(SupervisorKt.SupervisorJob(null).plus((CoroutineContext) dispatcherProvider.ioDispatcher.getValue()));
        this.logCallback = (Function1<String, Unit>) logCallback;
        this.pendingRetries = new CopyOnWriteArrayList<>();
        // Starts as foreground so retries may run before the visibility flow emits anything.
        this.isForeground = true;
        // Read synchronously from the gate so the first applyRetryState call already reflects the
        // real network state instead of a default.
        this.isNetworkAvailable = connectivityGate.isNetworkAvailable();

        @DebugMetadata(c = "com.drabenex.xmediator.core.domain.buffer.RetryService$1", f = "RetryService.kt", i = {}, l = {}, m = "invokeSuspend", n = {}, s = {})
        final class LifecycleObserver extends SuspendLambda implements Function2<Object, Object, Object> {
            public Object state;

            LifecycleObserver(Continuation<? super LifecycleObserver> continuation) {
                super(2, (Continuation) continuation);
            }

            @Override
            @NotNull
            public final Continuation<Unit> create(Object obj, @NotNull Continuation<?> completion) {
                LifecycleObserver lifecycleObserver = new LifecycleObserver((Continuation) completion);
                lifecycleObserver.state = obj;
                return (Continuation<Unit>) (Continuation) lifecycleObserver;
            }

            @Override
            public final Object invoke(Object obj, Object obj2) {
                LifecycleObserver lifecycleObserver = new LifecycleObserver((Continuation) obj2);
                lifecycleObserver.state = (AppLifecycleState) obj;
                return lifecycleObserver.invokeSuspend(Unit.INSTANCE);
            }

            @Override
            public final Object invokeSuspend(@NotNull Object obj) {
                IntrinsicsKt.getCOROUTINE_SUSPENDED();
                ResultKt.throwOnFailure(obj);
                // Any state other than Background counts as foreground.
                isForeground = (AppLifecycleState) state != AppLifecycleState.Background;
                applyRetryState(RetryService.this);
                return Unit.INSTANCE;
            }
        }
        // Passes the visibility flow and a LifecycleObserver through FlowKt.onEach and FlowKt.launchIn with the
        // local scope, so each emitted state reaches invokeSuspend above.
        FlowKt.launchIn(FlowKt.onEach(appVisibilityMonitor.visibilityFlow, new LifecycleObserver(null)), scope);

        @DebugMetadata(c = "com.drabenex.xmediator.core.domain.buffer.RetryService$2", f = "RetryService.kt", i = {}, l = {}, m = "invokeSuspend", n = {}, s = {})
        final class NetworkObserver extends SuspendLambda implements Function2<Object, Object, Object> {
            public boolean available;

            NetworkObserver(Continuation<? super NetworkObserver> continuation) {
                super(2, (Continuation) continuation);
            }

            @Override
            @NotNull
            public final Continuation<Unit> create(Object obj, @NotNull Continuation<?> completion) {
                NetworkObserver networkObserver = new NetworkObserver((Continuation) completion);
                networkObserver.available = ((Boolean) obj).booleanValue();
                return (Continuation<Unit>) (Continuation) networkObserver;
            }

            @Override
            public final Object invoke(Object obj, Object obj2) {
                Boolean value = (Boolean) obj;
                NetworkObserver networkObserver = new NetworkObserver((Continuation) obj2);
                networkObserver.available = value;
                return networkObserver.invokeSuspend(Unit.INSTANCE);
            }

            @Override
            public final Object invokeSuspend(@NotNull Object obj) {
                IntrinsicsKt.getCOROUTINE_SUSPENDED();
                ResultKt.throwOnFailure(obj);
                // Stores the emitted boolean before re-evaluating, so applyRetryState always sees
                // the latest availability.
                isNetworkAvailable = this.available;
                applyRetryState(RetryService.this);
                return Unit.INSTANCE;
            }
        }
        FlowKt.launchIn(FlowKt.onEach(connectivityGate.observeNetworkAvailability(), new NetworkObserver(null)), scope);
    }

    /**
     * Restarts every pending retry whose job is not running when retries are allowed,
     * otherwise marks all of them inactive and cancels their jobs.
     */
    public static void applyRetryState(RetryService service) {
        // Network only matters when the toggle is on. Example: toggle off, foreground, no network
        // gives true; toggle on, foreground, no network gives false; background always gives
        // false.
        boolean shouldRun = service.isForeground
                && (!XMediatorToggles.INSTANCE.isNetworkAwareRetryEnabled$com_weldedor_android_xmediator_core() || service.isNetworkAvailable);

        if (shouldRun) {
            for (BufferTimer timer : service.pendingRetries) {
                timer.active = true;
                Job activeJob = timer.job;
                // A timer whose job is still running is left alone, so a live retry is never
                // scheduled a second time.
                if (activeJob != null && activeJob.isActive()) {
                    continue;
                }
                Function1 task = timer.task;
                if (task != null) {
                    // Resumes from the remaining time rather than the full delay; a timer with no
                    // task is only flagged active and not scheduled.
                    timer.schedule(timer.remainingMillis.get(), task);
                }
            }
        } else {
            Job activeJob;
            for (BufferTimer timer : service.pendingRetries) {
                timer.active = false;
                activeJob = timer.job;
                if (activeJob != null) {
                    // The cancelled job stays referenced, but it is no longer active, so the next
                    // resume passes the check above and reschedules the timer.
                    activeJob.cancel((java.util.concurrent.CancellationException) null);
                }
            }
        }
    }
}
