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

import unnamed.bv6;
import unnamed.d73;
import unnamed.dsd;
import unnamed.fo8;
import unnamed.g7g;
import unnamed.ib3;
import unnamed.jb3;
import unnamed.la3;
import unnamed.nt3;
import unnamed.pv6;
import unnamed.tk8;
import unnamed.ue6;
import unnamed.vjh;
import unnamed.w5g;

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
    public final ib3 retryScope;
    @NotNull
    public final CopyOnWriteArrayList<BufferTimer> pendingRetries;
    @Nullable
    public final bv6<String, vjh> logCallback;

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
            @Nullable bv6<? super String, vjh> logCallback
    ) {
        // Local scope that holds the visibility and network collectors; it uses the event
        // dispatcher rather than the IO one used for retryScope.
        ib3 scope = jb3.a(w5g.c(null, 1, null).plus((la3) dispatcherProvider.eventDispatcher.getValue()));
        this.retryScope = jb3.a(w5g.c(null, 1, null).plus((la3) dispatcherProvider.ioDispatcher.getValue()));
        this.logCallback = (bv6<String, vjh>) logCallback;
        this.pendingRetries = new CopyOnWriteArrayList<>();
        // Starts as foreground so retries may run before the visibility flow emits anything.
        this.isForeground = true;
        // Read synchronously from the gate so the first applyRetryState call already reflects the
        // real network state instead of a default.
        this.isNetworkAvailable = connectivityGate.isNetworkAvailable();

        @nt3(c = "com.drabenex.xmediator.core.domain.buffer.RetryService$1", f = "RetryService.kt", i = {}, l = {}, m = "invokeSuspend", n = {}, s = {})
        final class LifecycleObserver extends g7g implements pv6 {
            public Object state;

            LifecycleObserver(d73<? super LifecycleObserver> continuation) {
                super(2, (d73) continuation);
            }

            @Override
            @NotNull
            public final d73<vjh> create(Object obj, @NotNull d73<?> completion) {
                LifecycleObserver lifecycleObserver = new LifecycleObserver((d73) completion);
                lifecycleObserver.state = obj;
                return (d73<vjh>) (d73) lifecycleObserver;
            }

            @Override
            public final Object invoke(Object obj, Object obj2) {
                LifecycleObserver lifecycleObserver = new LifecycleObserver((d73) obj2);
                lifecycleObserver.state = (AppLifecycleState) obj;
                return lifecycleObserver.invokeSuspend(vjh.a);
            }

            @Override
            public final Object invokeSuspend(@NotNull Object obj) {
                tk8.l();
                dsd.n(obj);
                // Any state other than Background counts as foreground.
                isForeground = (AppLifecycleState) state != AppLifecycleState.Background;
                applyRetryState(RetryService.this);
                return vjh.a;
            }
        }
        // Passes the visibility flow and a LifecycleObserver through ue6.h1 and ue6.W0 with the
        // local scope, so each emitted state reaches invokeSuspend above.
        ue6.W0(ue6.h1(appVisibilityMonitor.visibilityFlow, new LifecycleObserver(null)), scope);

        @nt3(c = "com.drabenex.xmediator.core.domain.buffer.RetryService$2", f = "RetryService.kt", i = {}, l = {}, m = "invokeSuspend", n = {}, s = {})
        final class NetworkObserver extends g7g implements pv6 {
            public boolean available;

            NetworkObserver(d73<? super NetworkObserver> continuation) {
                super(2, (d73) continuation);
            }

            @Override
            @NotNull
            public final d73<vjh> create(Object obj, @NotNull d73<?> completion) {
                NetworkObserver networkObserver = new NetworkObserver((d73) completion);
                networkObserver.available = ((Boolean) obj).booleanValue();
                return (d73<vjh>) (d73) networkObserver;
            }

            @Override
            public final Object invoke(Object obj, Object obj2) {
                Boolean value = (Boolean) obj;
                NetworkObserver networkObserver = new NetworkObserver((d73) obj2);
                networkObserver.available = value;
                return networkObserver.invokeSuspend(vjh.a);
            }

            @Override
            public final Object invokeSuspend(@NotNull Object obj) {
                tk8.l();
                dsd.n(obj);
                // Stores the emitted boolean before re-evaluating, so applyRetryState always sees
                // the latest availability.
                isNetworkAvailable = this.available;
                applyRetryState(RetryService.this);
                return vjh.a;
            }
        }
        ue6.W0(ue6.h1(connectivityGate.observeNetworkAvailability(), new NetworkObserver(null)), scope);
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
                fo8 activeJob = timer.job;
                // A timer whose job is still running is left alone, so a live retry is never
                // scheduled a second time.
                if (activeJob != null && activeJob.isActive()) {
                    continue;
                }
                bv6 task = timer.task;
                if (task != null) {
                    // Resumes from the remaining time rather than the full delay; a timer with no
                    // task is only flagged active and not scheduled.
                    timer.schedule(timer.remainingMillis.get(), task);
                }
            }
        } else {
            fo8 activeJob;
            for (BufferTimer timer : service.pendingRetries) {
                timer.active = false;
                activeJob = timer.job;
                if (activeJob != null) {
                    // The cancelled job stays referenced, but it is no longer active, so the next
                    // resume passes the check above and reschedules the timer.
                    fo8.a.b(activeJob, null, 1, null);
                }
            }
        }
    }
}
