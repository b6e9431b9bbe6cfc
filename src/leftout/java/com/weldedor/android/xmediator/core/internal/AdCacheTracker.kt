/*
 * Keeps per-install usage metrics in memory and mirrors them in DataStore preferences: install
 * time, last activity time, session count, and the first eCPM and last view time for each ad type.
 * start launches initialize, which loads each value into the fields and then bumps the session
 * count. provide reads those fields to build a Snapshot, while recordFirstEcpm and recordView
 * update them and write them through. Until loading finishes, provide sees the defaults; for
 * example, an installTime of zero makes timeSinceFirstActivity equal the clock's current value.
 */
package com.weldedor.android.xmediator.core.internal

import androidx.datastore.preferences.core.MutablePreferences
import androidx.datastore.preferences.core.Preferences
import androidx.datastore.preferences.core.edit
import androidx.datastore.preferences.core.floatPreferencesKey
import androidx.datastore.preferences.core.intPreferencesKey
import androidx.datastore.preferences.core.longPreferencesKey
import com.drabenex.xmediator.core.domain.waterfall.entities.request.AdType
import com.drabenex.xmediator.core.utils.XMediatorToggles
import java.util.concurrent.ConcurrentHashMap
import kotlin.time.Duration
import kotlin.time.Duration.Companion.milliseconds
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.flow.firstOrNull
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.launch

internal class AdCacheTracker(
    private val clock: Clock,
    private val dataStore: AppDataStore,
    private val sessionManager: SessionManager,
    contextHolder: CoroutineContextHolder,
) : SnapshotProvider, ViewRecorder, HistogramSource {

    /**
     * SupervisorJob keeps one failed launch, whether a load or a write, from cancelling the others
     * in this scope.
     */
    private val scope = CoroutineScope(SupervisorJob() + contextHolder.context.value)

    private var installTime = Duration.ZERO
    private var lastActivityTime: Duration? = null
    private var firstEcpms: ConcurrentHashMap<AdType, Float>? = null
    private var sessionCount = 0
    private var lastAdViewedTimes: ConcurrentHashMap<AdType, Duration>? = null

    companion object {
        private val installTimeKey = longPreferencesKey("x3m_install_time")
        private val sessionCountKey = intPreferencesKey("x3m_session_count")
        private val lastActivityTimeKey = longPreferencesKey("x3m_last_activity_time")
    }

    /**
     * With no stored last activity the gap is Duration.ZERO, and a null map with the toggle on
     * gives an empty map, so timeSinceLastAdViewed is null only when the toggle is off.
     */
    override fun provide(eventType: Snapshot.EventType): Snapshot {
        val data = SnapshotData(
            timeSinceFirstActivity = clock.now().milliseconds - installTime,
            timeSinceLastActivity = lastActivityTime?.let { clock.now().milliseconds - it } ?: Duration.ZERO,
            sessionCount = sessionCount,
            firstImpressionEcpms = firstEcpms,
            timeSinceLastAdViewed = when {
                !XMediatorToggles.isTimeSinceLastAdViewedEnabled -> null
                else -> lastAdViewedTimes?.let { times ->
                    val now = clock.now().milliseconds
                    times.mapValues { now - it.value }
                } ?: emptyMap()
            },
        )

        // Only the stored value changes: lastActivityTime in memory keeps the value loaded at
        // start, so snapshots in this process measure from the previous session's last SDK event.
        if (eventType == Snapshot.EventType.SDK_EVENT) {
            // Persist the time of this activity for the next session
            scope.launch { dataStore.edit { prefs -> prefs[lastActivityTimeKey] = clock.now() } }
        }

        return Snapshot(data)
    }

    override suspend fun recordFirstEcpm(type: AdType, ecpm: Float) {
        // putIfAbsent returns null only for a new type, so the first eCPM wins: recording 1.5 then
        // 2.0 for one type keeps 1.5. While firstEcpms is still null the condition passes but the
        // let below does nothing.
        if (firstEcpms?.putIfAbsent(type, ecpm) == null) {
            firstEcpms?.let { ecpms ->
                dataStore.edit { prefs ->
                    for ((adType, value) in ecpms) {
                        // Rewrites every entry, not just the new one, under keys built from the ad
                        // type's value, the same keys loadFirstEcpms reads.
                        prefs[floatPreferencesKey("x3m_fcpm_${adType.value}")] = value
                    }
                }
            }
        }
    }

    override suspend fun recordView(type: AdType) {
        if (!XMediatorToggles.isTimeSinceLastAdViewedEnabled) return
        val now = clock.now()
        val lastViewedTimes = lastAdViewedTimes
            ?: ConcurrentHashMap<AdType, Duration>().also { lastAdViewedTimes = it }
        lastViewedTimes[type] = now.milliseconds
        dataStore.edit { prefs ->
            prefs[longPreferencesKey("x3m_tslv_${type.value}")] = now
        }
    }

    private suspend fun incrementSessionCount() {
        // A stored count replaces the in-memory one; with none stored, counting starts from 0. For
        // example, a stored 4 becomes 5 and is written back.
        dataStore.data.map { it[sessionCountKey] }.firstOrNull()?.let { sessionCount = it }
        sessionCount++
        dataStore.edit { prefs -> prefs[sessionCountKey] = sessionCount }
    }

    /**
     * Gives null when the key is absent or the data flow ends without emitting.
     */
    suspend fun readDuration(key: Preferences.Key<Long>): Duration? =
        dataStore.data.map { it[key] }.firstOrNull()?.milliseconds

    private suspend fun initialize() {
        // The listener is registered before any loading, so callbacks can arrive while fields
        // still hold defaults.
        sessionManager.listeners.add(this@AdCacheTracker)
        loadInstallTime()
        loadLastActivityTime()
        loadFirstEcpms()
        loadLastAdViewedTimes()
        incrementSessionCount()
    }

    override fun start() {
        // Returns at once; the loading runs asynchronously on scope.
        scope.launch { initialize() }
    }

    private suspend fun loadInstallTime() {
        // let yields Unit when a value is stored, so the elvis branch runs only when none exists,
        // storing the current time and assigning it.
        readDuration(installTimeKey)?.let { installTime = it }
            ?: dataStore.edit(installTimeUpdate(installTimeKey) { installTime = it })
    }

    // Stores the current time under the key and reports it back
    private fun installTimeUpdate(
        key: Preferences.Key<Long>,
        onStored: (Duration) -> Unit,
    ): suspend (MutablePreferences) -> Unit = { prefs ->
        val now = clock.now()
        prefs[key] = now
        onStored(now.milliseconds)
    }

    private suspend fun loadLastActivityTime() {
        readDuration(lastActivityTimeKey)?.let { lastActivityTime = it }
    }

    private suspend fun loadFirstEcpms() {
        val map = ConcurrentHashMap<AdType, Float>()

        val prefs = dataStore.data.firstOrNull()
        if (prefs != null) {
            // Checks one preferences snapshot for each ad type; types with no stored value are
            // left out of the map.
            for (type in AdType.entries) {
                val key = floatPreferencesKey("x3m_fcpm_${type.value}")
                prefs[key]?.let { map[type] = it }
            }
        }
        firstEcpms = map
    }

    private suspend fun loadLastAdViewedTimes() {
        // With the toggle off the map stays null, matching the null that provide reports.
        if (!XMediatorToggles.isTimeSinceLastAdViewedEnabled) {
            lastAdViewedTimes = null
            return
        }
        val map = ConcurrentHashMap<AdType, Duration>()
        val prefs = dataStore.data.firstOrNull()
        if (prefs != null) {
            for (type in AdType.entries) {
                val key = longPreferencesKey("x3m_tslv_${type.value}")
                prefs[key]?.let { timestamp ->
                    map[type] = timestamp.milliseconds
                }
            }
        }
        lastAdViewedTimes = map
    }
}
