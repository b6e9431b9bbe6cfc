/*
 * Feeds the session stats database from the ads the app shows: the first event of a session adds
 * the session's row, every impression adds a row to the impressions table and one more impression
 * with the ad's eCPM to the session's counters of its ad type, and the close of a fullscreen ad
 * adds its time on screen, to the impression's row and to the session's close counters. The writes
 * run in the order of the events, off the caller's thread, and only while the segmentation session
 * stats are on.
 */
package com.weldedor.android.xmediator.core.internal

import com.drabenex.xmediator.core.domain.segmentation.impressions.repository.room.ImpressionEntity
import com.drabenex.xmediator.core.domain.segmentation.impressions.repository.room.RoomImpressionEventRepository
import com.drabenex.xmediator.core.domain.segmentation.stats.repository.room.RoomSegmentationSessionStatsRepository
import com.drabenex.xmediator.core.utils.XMediatorToggles
import com.drabenex.xmediator.core.utils.logging.Category
import com.drabenex.xmediator.core.utils.logging.XMediatorLogger
import java.util.concurrent.ConcurrentHashMap
import kotlinx.coroutines.CoroutineExceptionHandler
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.launch
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock

internal class SegmentationStatsTracker(
    private val sessionIds: SessionIdProvider,
    private val sessionStats: () -> RoomSegmentationSessionStatsRepository,
    private val impressions: () -> RoomImpressionEventRepository,
    private val clock: TtlProvider,
    private val scope: CoroutineScope = CoroutineScope(
        SupervisorJob() + Dispatchers.IO.limitedParallelism(1) +
            CoroutineExceptionHandler { _, e -> XMediatorLogger.warning(Category.of(SessionStatsLogging.category)) { "Session stats not saved: $e" } },
    ),
) {
    private val storedSessions = ConcurrentHashMap.newKeySet<String>()

    /**
     * The writes of one event run together and in the order the events came: a database call
     * suspends the coroutine, and the lock keeps the next event's writes waiting meanwhile.
     */
    private val writes = Mutex()

    /**
     * The impression id and the time each shown ad's impression came, by the ad's lifecycle id.
     */
    private val shown = ConcurrentHashMap<String, Pair<String, Long>>()

    fun onImpression(adResponse: InternalLoadResult, impressionId: String, adSpace: String?) {
        if (!XMediatorToggles.isSegmentationSessionStatsEnabled) return
        val sessionId = sessionIds.currentSessionId()
        val now = clock.now()
        val ecpm = adResponse.lastCustomInstance?.ecpm ?: 0f
        shown[adResponse.adLifecycle.id] = impressionId to now
        scope.launch {
            writes.withLock {
                ensureSession(sessionId, now)
                impressions().addImpression(
                    ImpressionEntity(impressionId, sessionId, now, adResponse.placementId, adResponse.adType.value, ecpm, adSpace, null),
                )
                sessionStats().trackImpression(sessionId, adResponse.adType, ecpm.toDouble())
            }
        }
    }

    fun onClose(adResponse: InternalLoadResult) {
        if (!XMediatorToggles.isSegmentationSessionStatsEnabled) return
        val (impressionId, shownAt) = shown.remove(adResponse.adLifecycle.id) ?: return
        val sessionId = sessionIds.currentSessionId()
        val duration = clock.now() - shownAt
        scope.launch {
            writes.withLock {
                ensureSession(sessionId, shownAt)
                impressions().updateDuration(impressionId, duration)
                sessionStats().trackClose(sessionId, adResponse.adType, duration)
            }
        }
    }

    private suspend fun ensureSession(sessionId: String, startedAt: Long) {
        if (storedSessions.add(sessionId)) sessionStats().addNewSession(sessionId, startedAt)
    }
}
