/*
 * Keeps track of the current ad session and replaces it when asked. The constructor creates the
 * first session from the id generator and clock of sessionSource. It sets the inactive time to
 * 1800 seconds and starts collecting settings updates through SessionTimerLambda on a supervisor
 * scope. startNewSession swaps in a fresh SessionInfo, logs the change and notifies each
 * registered listener. getSnapshot and getIdentifier read whichever session is current.
 */
package com.weldedor.android.xmediator.core.internal;

import com.drabenex.xmediator.core.utils.logging.Category;
import com.drabenex.xmediator.core.utils.logging.XMediatorLogger;

import java.util.Iterator;
import java.util.LinkedHashSet;

import kotlin.coroutines.CoroutineContext;
import kotlin.time.Duration;
import kotlin.time.DurationKt;
import kotlin.time.DurationUnit;

import kotlinx.coroutines.CoroutineScope;
import kotlinx.coroutines.CoroutineScopeKt;
import kotlinx.coroutines.SupervisorKt;
import kotlinx.coroutines.flow.FlowKt;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public final class SessionManager implements Identifiable {

    @NotNull
    public final SessionSource sessionSource;

    @NotNull
    public final Clock clock;

    @NotNull
    public final Clock timeProvider;

    /**
     * A raw LinkedHashSet: listeners are notified in the order they were added, and adding the
     * same listener twice keeps only one entry.
     */
    @NotNull
    public final LinkedHashSet listeners;

    @NotNull
    public SessionInfo currentSession;

    /**
     * Holds a kotlin Duration in its Java long form, so it must be read with Duration helpers such
     * as Durations.toString.
     */
    public long inactiveTime;

    @Nullable
    public Duration lastBackgroundDuration;

    SessionManager(@NotNull SessionSource sessionSource, @NotNull ContextProvider contextProvider) {
        DeviceClock clock = new DeviceClock();
        ElapsedClock timeProvider = new ElapsedClock();
        SettingsSnapshot snapshotSettings = new SettingsSnapshot();
        this.sessionSource = sessionSource;
        this.clock = clock;
        this.timeProvider = timeProvider;
        this.listeners = new LinkedHashSet<>();
        // 1800 seconds is 30 minutes.
        this.inactiveTime = DurationKt.toDuration(1800L, DurationUnit.SECONDS);
        // Thanks to the SupervisorJob, a failing child coroutine does not cancel the other
        // coroutines in this scope.
        CoroutineScope coroutineScope = CoroutineScopeKt.CoroutineScope(SupervisorKt.SupervisorJob(null).plus((CoroutineContext) contextProvider.defaultContext.getValue()));
        // Creating the first session here means currentSession is set before any method can run.
        this.currentSession = new SessionInfo(sessionSource.idGenerator.next(), sessionSource.clock.now());
        // Each value from snapshotSettings.updates goes through SessionTimerLambda, which is bound
        // to this manager, inside the scope built above.
        FlowKt.launchIn(FlowKt.onEach(snapshotSettings.updates, new SessionTimerLambda(this, null)), coroutineScope);
    }

    /**
     * backgroundTime is used only in the log message.
     */
    public final void startNewSession(long backgroundTime) {
        SessionSource source = this.sessionSource;
        this.currentSession = new SessionInfo(source.idGenerator.next(), source.clock.now());
        XMediatorLogger xMediatorLogger = XMediatorLogger.INSTANCE;
        Category.Companion companion = Category.Companion;
        String sessionManagerCategory = LogTags2.SESSION_MANAGER;
        companion.getClass();
        // The lambda reads currentSession when it runs, after the assignment above, so the message
        // shows the new session id.
        xMediatorLogger.info_brL6HTI(sessionManagerCategory, () -> buildSessionLogMessage(this, backgroundTime));
        // Listeners run only after currentSession has been replaced, so a listener that calls
        // getIdentifier gets the new id.
        Iterator it = this.listeners.iterator();
        while (it.hasNext()) {
            ((Listener) it.next()).onSessionChanged();
        }
    }

    @NotNull
    public final SessionSnapshot getSnapshot() {
        SessionInfo session = this.currentSession;
        String id = session.id;
        long startTime = session.startTime;
        long pausedTime = session.pausedTime;
        // With startTime 1000, now 61000 and pausedTime 20000, elapsed is 60000 and the snapshot
        // is (id, 1000, 40000, 60000): active time first, then total time.
        long elapsed = this.timeProvider.now() - startTime;
        return new SessionSnapshot(id, startTime, elapsed - pausedTime, elapsed);
    }

    @Override
    @NotNull
    public final String getIdentifier() {
        return this.currentSession.id;
    }

    /**
     * Formats both the background time and inactiveTime with Durations.toString; the message ends
     * with a trailing space.
     */
    public static final String buildSessionLogMessage(SessionManager sessionManager, long totalBackgroundTimeMillis) {
        return "New session " + sessionManager.currentSession.id + " after spending " + Durations.toString(totalBackgroundTimeMillis) + " in background. Inactive time is " + Durations.toString(sessionManager.inactiveTime) + " ";
    }
}
