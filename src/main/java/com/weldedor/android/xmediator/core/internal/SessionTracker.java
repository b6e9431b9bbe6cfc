/*
 * Tracks the current app session. The constructor creates the first session and subscribes to app
 * visibility changes on the main dispatcher, and the visibility handler can start new sessions.
 * startNewSession replaces the session state, logs the background time and notifies listeners in
 * insertion order. snapshot derives foreground and total usage for the current session from the
 * elapsed clock, and currentSessionId exposes the session id.
 */
package com.weldedor.android.xmediator.core.internal;

import com.drabenex.xmediator.core.utils.logging.XMediatorLogger;

import java.util.Iterator;
import java.util.LinkedHashSet;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import kotlin.coroutines.CoroutineContext;
import kotlinx.coroutines.CoroutineScope;
import kotlinx.coroutines.CoroutineScopeKt;
import kotlin.time.DurationKt;
import kotlin.time.Duration;
import kotlin.time.DurationUnit;
import kotlinx.coroutines.flow.FlowKt;
import kotlinx.coroutines.SupervisorKt;

public final class SessionTracker implements SessionIdProvider {

    @Nullable
    public Duration lastBackgroundDuration;

    @NotNull
    public final SessionSource lifecycle;
    @NotNull
    public final TtlProvider wallClock;
    @NotNull
    public final TtlProvider elapsedClock;

    /**
     * Registered CacheListeners. The set ignores duplicates and keeps registration order for
     * notifications.
     */
    @NotNull
    public final LinkedHashSet listeners;

    @NotNull
    public SessionState session;

    /**
     * Inactivity limit of 1800 seconds (thirty minutes), in milliseconds, reported in the
     * new-session log message.
     */
    public long inactivityLimitMs = 1800L * 1000L;

    public SessionTracker(SessionSource source, DispatcherProvider dispatchers) {
        WallClock wallClock = new WallClock();
        ElapsedClock elapsedClock = new ElapsedClock();
        AppVisibilityMonitor monitor = new AppVisibilityMonitor();
        this.lifecycle = source;
        this.wallClock = wallClock;
        this.elapsedClock = elapsedClock;
        this.listeners = new LinkedHashSet();
        // The supervisor job keeps the scope of the visibility collector alive if another child in
        // that scope fails.
        CoroutineScope scopedDispatchers = CoroutineScopeKt.CoroutineScope(SupervisorKt.SupervisorJob(null).plus((CoroutineContext) dispatchers.mainDispatcher.getValue()));
        this.session = new SessionState(source.idGenerator.generate(), source.clock.now());
        FlowKt.launchIn(FlowKt.onEach(monitor.visibilityFlow, new VisibilityChangeHandler(this)), scopedDispatchers);
    }

    public final void startNewSession(long backgroundTime) {
        SessionSource source = this.lifecycle;
        this.session = new SessionState(source.idGenerator.generate(), source.clock.now());
        XMediatorLogger debug = XMediatorLogger.INSTANCE;
        String componentTag = SessionLogs.TAG;
        debug.info_brL6HTI(componentTag, () -> newSessionMessage(this, backgroundTime));
        // Listeners run synchronously on the calling thread after the session has been swapped, so
        // each one already sees the new id.
        Iterator iterator = this.listeners.iterator();
        while (iterator.hasNext()) {
            ((CacheListener) iterator.next()).onNewSession();
        }
    }

    @NotNull
    public final SessionSnapshot snapshot() {
        SessionState v = this.session;
        String id = v.id;
        long startElapsed = v.startTime;
        id.getClass();
        long bgMs = v.backgroundTime;
        // Example: for a session started at 1000 with 20000 of background time, read when the
        // elapsed clock shows 61000, total usage is 60000 and foreground time is 40000.
        long currentUsage = elapsedClock.now() - startElapsed;
        long fgMs = currentUsage - bgMs;
        return new SessionSnapshot(id, startElapsed, fgMs, currentUsage);
    }

    @Override
    @NotNull
    public final String currentSessionId() {
        return this.session.id;
    }

    public static final String newSessionMessage(SessionTracker tracker, long backgroundTime) {
        return "New session " + tracker.session.id
                + " after spending " + Durations.toString(DurationKt.toDuration(backgroundTime, DurationUnit.MILLISECONDS))
                + " in background. Inactive time is " + Durations.toString(DurationKt.toDuration(tracker.inactivityLimitMs, DurationUnit.MILLISECONDS)) + " ";
    }
}
