/*
 * Keeps one bid session that is restored from a key-value store, kept alive by refreshes and
 * replaced once it expires, along with a counter that callers read and advance. Starting a session
 * increments a generation token and, in the foreground, marks a restore as in flight;
 * readPersisted loads the stored JSON, and restoreSession applies it only if the token still
 * matches, then releases waiters through restoreCompletion. awaitSequence either starts a fallback
 * session with a 30-minute timeout or waits for the pending restore, then asks ensureSequence.
 * Each refresh writes a snapshot to the store on a background scope, where a mutex keeps the
 * writes in order.
 */
package com.moloco.sdk.internal.bidsession

import androidx.annotation.VisibleForTesting
import com.moloco.sdk.acm.CountEvent
import com.moloco.sdk.acm.recorder.MetricsRecorder
import com.moloco.sdk.internal.MolocoLogger
import com.moloco.sdk.internal.client_metrics_data.MetricEventType
import com.moloco.sdk.internal.scheduling.dispatcherProvider
import com.moloco.sdk.internal.services.Clock
import com.moloco.sdk.internal.services.KeyValueStore
import java.util.UUID
import java.util.concurrent.CancellationException
import kotlinx.coroutines.CompletableDeferred
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.launch
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock
import kotlinx.serialization.Serializable
import kotlinx.serialization.json.Json

/**
 * Repository for bid session lifecycle, persistence, and sequence tracking.
 * Manages fallback session creation, persistence, and restore.
 *
 * Session persistence runs on [scope] under [mutex] to serialize writes to [store].
 * Read ops ([activeSession], [ensureSequence]) access [currentSession] synchronously.
 */
internal class BidSessionRepository(
    private val store: KeyValueStore,
    private val clock: Clock,
    private val metricsRecorder: MetricsRecorder = MetricsRecorder.withNoMediation(),
    private val scope: CoroutineScope = CoroutineScope(dispatcherProvider().io + SupervisorJob()),
) {

    /**
     * JSON form written under STORE_KEY; snapshot and restoreSession copy its three fields to and
     * from BidSession.
     */
    @Serializable
    data class SessionData(
        val sessionId: String,
        val createdAtMs: Long,
        val updatedAtMs: Long,
    )

    /**
     * A non-null fallbackGeneration means the caller must run readPersisted with it; otherwise
     * restoreCompletion, if any, is the restore to wait on.
     */
    data class FallbackTouchPreparation(
        val fallbackGeneration: Int?,
        val restoreCompletion: CompletableDeferred<Unit>?,
    )

    /**
     * Set by the first beginSession and never cleared here, so prepareFallback starts a fallback
     * at most once.
     */
    private var enabled = false
    private var active = false
    private var sessionTimeoutMs = 0L
    private var currentSession: BidSession? = null
    private var sequence = 0L
    /**
     * Token that lets restoreSession and endSession ignore reads started by a session that was
     * later replaced.
     */
    private var generation = 0
    /**
     * While true, refreshSession will not create a session and ensureSequence returns null.
     */
    private var restoring = false
    private var restoreCompletion: CompletableDeferred<Unit>? = null
    private val mutex = Mutex()

    // Callers hold the instance lock.
    private fun beginSession(
        isForeground: Boolean,
        timeoutMs: Long,
    ): Int? {
        // The old completion is released only after the new state is set, so its waiters wake up
        // and see the new restore, not a stale one.
        val previousRestoreCompletion = restoreCompletion
        enabled = true
        active = isForeground
        sessionTimeoutMs = timeoutMs
        // For example, generation 3 becomes 4, so a readPersisted still holding 3 can no longer
        // change state.
        val currentGeneration = ++generation
        // A background start clears the session and any restore, and returns null so that no store
        // read follows.
        if (!isForeground) {
            currentSession = null
            restoring = false
            restoreCompletion = null
            previousRestoreCompletion?.complete(Unit)
            return null
        }
        restoring = true
        restoreCompletion = CompletableDeferred()
        previousRestoreCompletion?.complete(Unit)
        return currentGeneration
    }

    @Synchronized
    private fun endSession(generation: Int) {
        // Does nothing if the generation has changed, so a failed old read cannot end a newer
        // restore.
        if (generation == this.generation) {
            restoring = false
            val completion = restoreCompletion
            restoreCompletion = null
            completion?.complete(Unit)
        }
    }

    @Synchronized
    private fun getSequence(): Long {
        return sequence
    }

    /** Advances [sequence] by 1. */
    @Synchronized
    fun advanceSequence() {
        sequence += 1L
    }

    private fun isExpired(
        updatedAtMs: Long,
        nowMs: Long,
    ): Boolean {
        // A clock that has not moved past updatedAtMs counts as not expired.
        if (nowMs <= updatedAtMs) return false
        val elapsedMs =
            try {
                // With a 1_800_000 timeout, updated 1_000 and now 1_801_001, elapsed is 1_800_001,
                // which is expired; exactly 1_800_000 is not, and an overflowing difference counts
                // as expired.
                Math.subtractExact(nowMs, updatedAtMs)
            } catch (_: ArithmeticException) {
                return true
            }
        return elapsedMs > sessionTimeoutMs
    }

    @Synchronized
    fun refreshSession() {
        // A no-op until a foreground session has begun.
        if (!enabled || !active) return
        val nowMilli = clock.now()
        val current = currentSession
        val currentValid = current != null && !isExpired(current.updatedAtMs, nowMilli)
        // Does not mint a new session during a restore, because restoreSession applies stored data
        // only when currentSession is null.
        if (!currentValid && restoring) {
            return
        }
        val updated =
            if (current != null && currentValid) {
                current.copy(updatedAtMs = nowMilli)
            } else {
                // Expiry is counted only when an existing session is replaced, not on the first
                // creation.
                if (current != null) {
                    metricsRecorder.recordCountEvent(CountEvent(MetricEventType.BidSessionExpired.value()))
                }
                metricsRecorder.recordCountEvent(CountEvent(MetricEventType.BidSessionStarted.value()))
                BidSession(
                    sessionId = UUID.randomUUID().toString(),
                    createdAtMs = nowMilli,
                    updatedAtMs = nowMilli,
                )
            }
        currentSession = updated
        persistSession()
    }

    @Synchronized
    fun ensureSequence(): Long? {
        // Do not consume fallback sequence values while persisted restore is still in flight.
        // Callers should suspend and retry until foreground refresh completion is allowed.
        if (restoring) return null
        // Reads the counter without advancing it; advancing is left to advanceSequence.
        refreshSession()
        return sequence
    }

    @Synchronized
    fun activeSession(): BidSession? {
        if (!enabled || !active) return null
        return currentSession
    }

    fun snapshot(): SessionData? {
        // Copies the fields under the instance lock so the background writer gets a consistent
        // view.
        synchronized(this) {
            val session = currentSession ?: return null
            return SessionData(
                sessionId = session.sessionId,
                createdAtMs = session.createdAtMs,
                updatedAtMs = session.updatedAtMs,
            )
        }
    }

    @Synchronized
    fun restoreSession(
        persistedValue: String?,
        generation: Int,
    ) {
        if (generation != this.generation) return
        // Placed outside the try, so a stale or background call leaves the restore state
        // untouched.
        if (!active) return
        try {
            // A session already in memory wins over the stored one.
            if (currentSession != null || persistedValue == null) return
            val parsed =
                try {
                    Json.decodeFromString(
                        SessionData.serializer(),
                        persistedValue,
                    )
                } catch (t: Exception) {
                    MolocoLogger.error(TAG, "Error deserializing persisted bid session", t)
                    return
                }
            val storedSessionUuid =
                try {
                    UUID.fromString(parsed.sessionId)
                } catch (_: IllegalArgumentException) {
                    null
                }
            // The round-trip check rejects text that UUID.fromString accepts but that does not
            // print back the same way, ignoring case.
            if (storedSessionUuid == null || !storedSessionUuid.toString().equals(parsed.sessionId, ignoreCase = true)) {
                MolocoLogger.error(TAG, "Discarding persisted bid session with invalid sessionId")
                return
            }
            val nowMilli = clock.now()
            if (isExpired(parsed.updatedAtMs, nowMilli)) {
                metricsRecorder.recordCountEvent(CountEvent(MetricEventType.BidSessionExpired.value()))
                return
            }
            currentSession =
                BidSession(
                    sessionId = parsed.sessionId,
                    createdAtMs = parsed.createdAtMs,
                    updatedAtMs = parsed.updatedAtMs,
                )
            metricsRecorder.recordCountEvent(CountEvent(MetricEventType.BidSessionResumed.value()))
        } finally {
            restoring = false
            val completion = restoreCompletion
            restoreCompletion = null
            completion?.complete(Unit)
        }
    }

    @Synchronized
    fun prepareFallback(): FallbackTouchPreparation {
        // First use without startSession: begins a foreground session with a 30-minute timeout and
        // returns its generation, so the caller does the store read.
        if (!enabled) {
            return FallbackTouchPreparation(
                fallbackGeneration = beginSession(isForeground = true, timeoutMs = 1_800_000L),
                restoreCompletion = null,
            )
        }

        return FallbackTouchPreparation(
            fallbackGeneration = null,
            restoreCompletion = restoreCompletion,
        )
    }

    @Synchronized
    fun openSession(
        isForeground: Boolean,
        timeoutMs: Long,
    ): Int? {
        return beginSession(isForeground, timeoutMs)
    }

    /**
     * A failed read still ends the restore for this generation, so waiters on restoreCompletion
     * are not left hanging; cancellation is rethrown after that cleanup.
     */
    suspend fun readPersisted(generation: Int) {
        val persistedValue =
            try {
                store.get(STORE_KEY)
            } catch (ce: CancellationException) {
                endSession(generation)
                throw ce
            } catch (t: Exception) {
                MolocoLogger.error(TAG, "Error reading persisted bid session", t)
                endSession(generation)
                return
            }

        restoreSession(persistedValue, generation)
    }

    suspend fun startSession(
        isForeground: Boolean,
        timeoutMs: Long,
    ) {
        // Background starts return null and skip the store read.
        val generation = openSession(isForeground, timeoutMs) ?: return
        readPersisted(generation)
    }

    suspend fun awaitSequence(): Long {
        // Loops because a new session may begin between waiting and ensureSequence, which then
        // returns null again.
        while (true) {
            val fallbackTouch = prepareFallback()
            val fallbackGenerationToken = fallbackTouch.fallbackGeneration
            if (fallbackGenerationToken != null) {
                readPersisted(fallbackGenerationToken)
            } else {
                // A null completion means no restore is pending, so it goes straight to
                // ensureSequence.
                fallbackTouch.restoreCompletion?.await()
            }
            ensureSequence()?.let { return it }
        }
    }

    private fun persistSession() {
        scope.launch {
            mutex.withLock {
                try {
                    // The snapshot is taken when the write runs under the mutex, so it stores the
                    // latest state rather than the state when it was launched.
                    val snapshotValue = snapshot() ?: return@withLock
                    val encoded = Json.encodeToString(SessionData.serializer(), snapshotValue)
                    store.put(STORE_KEY, encoded)
                } catch (e: CancellationException) {
                    // Rethrown so that cancelling the scope is not logged as a persistence error.
                    throw e
                } catch (t: Exception) {
                    MolocoLogger.error(TAG, "Error persisting bid session", t)
                }
            }
        }
    }

    internal companion object {
        private const val TAG = "BidSessionRepository"
        internal const val STORE_KEY = "bid_session_store"

        @VisibleForTesting
        internal fun resetForTesting() {}
    }
}
