/*
 * Keeps per-user ad statistics in a preferences DataStore and reports them as snapshots. start()
 * must run first: it registers with the session tracker, loads install time, last activity time,
 * fcpm per ad type and last-viewed times, then increments and stores the session count. Each
 * session change reruns start() on a background scope. getUserStats measures elapsed durations
 * against the clock from that in-memory state, while saveFcpm and onAdViewed update both memory
 * and storage.
 */
package com.weldedor.android.xmediator.core.internal

import androidx.datastore.preferences.core.Preferences
import androidx.datastore.preferences.core.edit
import androidx.datastore.preferences.core.floatPreferencesKey
import androidx.datastore.preferences.core.intPreferencesKey
import androidx.datastore.preferences.core.longPreferencesKey
import com.drabenex.xmediator.core.domain.waterfall.entities.request.AdType
import com.drabenex.xmediator.core.utils.XMediatorToggles
import java.util.concurrent.ConcurrentHashMap
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.flow.firstOrNull
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.launch
import kotlin.time.Duration
import kotlin.time.Duration.Companion.milliseconds

class GlobalStatService(
    clock: TtlProvider,
    private val contextProvider: SafeDataStore,
    private val sessionTracker: SessionTracker,
    configHolder: ConfigHolder,
) : StatsProvider, AdTypeImpressionTracker, CacheListener {
    private val clock: CurrentTimeProvider = clock
    /**
     * The SupervisorJob keeps one failed launched write from cancelling the scope and its later
     * launches.
     */
    private val scope = CoroutineScope(SupervisorJob() + configHolder.eventScope.value)
    /**
     * Stays zero until loadInstallTime runs, so getUserStats before start() reports the clock's
     * full value as time since install.
     */
    private var installTime: Duration = Duration.ZERO
    private var lastActivityTime: Duration? = null
    private var sessionCount = 0
    /**
     * Null until loadFcpm runs; saveFcpm in that window stores nothing.
     */
    private var fcpmByType: ConcurrentHashMap<AdType, Float>? = null
    private var lastViewedByType: ConcurrentHashMap<AdType, Duration>? = null

    override fun getUserStats(trigger: LocalUserStats.Trigger): LocalUserStats {
        val timeSinceInstall = clock.currentTimeMillis().milliseconds - installTime
        // Reports zero when no activity time was ever stored.
        val timeSinceLastActivity = lastActivityTime?.let { clock.currentTimeMillis().milliseconds - it } ?: Duration.ZERO
        // Toggle off gives null, an unloaded map gives an empty map, and otherwise each type maps
        // to now minus view time, e.g. viewed at 1000 ms and now 5000 ms gives 4000 ms.
        val timeSinceLastViewed = if (!XMediatorToggles.isTimeSinceLastAdViewedEnabled) {
            null
        } else {
            val viewed = lastViewedByType
            if (viewed == null) {
                emptyMap()
            } else {
                val now = clock.currentTimeMillis().milliseconds
                viewed.mapValues { (_, viewedAt) -> now - viewedAt }
            }
        }
        val snapshot = StatsSnapshot(timeSinceInstall, timeSinceLastActivity, sessionCount, fcpmByType, timeSinceLastViewed)
        // Only the stored value changes here; lastActivityTime in memory is refreshed only by the
        // next start().
        if (trigger == LocalUserStats.Trigger.SDK_EVENT) {
            // Persist the moment of this SDK event as the last activity time
            scope.launch {
                contextProvider.edit { prefs -> prefs[LAST_ACTIVITY_TIME_KEY] = clock.currentTimeMillis() }
            }
        }
        return LocalUserStats(snapshot)
    }

    override suspend fun saveFcpm(adType: AdType, fcpm: Float) {
        // Only the first value per ad type is kept and persisted
        if (fcpmByType?.putIfAbsent(adType, fcpm) == null) {
            val fcpms = fcpmByType ?: return
            contextProvider.edit { prefs ->
                for ((type, value) in fcpms) {
                    prefs[floatPreferencesKey("x3m_fcpm_" + type.value)] = value
                }
            }
        }
    }

    override suspend fun onAdViewed(adType: AdType) {
        if (!XMediatorToggles.isTimeSinceLastAdViewedEnabled) return
        val now = clock.currentTimeMillis()
        // Creates the map when loadLastViewedTimes left it null, for example if the toggle was off
        // during start().
        val viewed = lastViewedByType ?: ConcurrentHashMap<AdType, Duration>().also { lastViewedByType = it }
        viewed[adType] = now.milliseconds
        contextProvider.edit { prefs -> prefs[longPreferencesKey("x3m_tslv_" + adType.value)] = now }
    }

    suspend fun start() {
        sessionTracker.listeners.add(this)
        loadInstallTime()
        loadLastActivityTime()
        loadFcpm()
        loadLastViewedTimes()
        incrementSessionCount()
    }

    override fun sessionChanged() {
        scope.launch {
            // Reloads all stored values and counts one more session.
            start()
        }
    }

    companion object {
        private val INSTALL_TIME_KEY = longPreferencesKey("x3m_install_time")
        private val LAST_ACTIVITY_TIME_KEY = longPreferencesKey("x3m_last_activity_time")
        private val SESSION_COUNT_KEY = intPreferencesKey("x3m_session_count")
    }

    // Uses the stored install time, or stores the current time on first run
    private suspend fun loadInstallTime() {
        val stored = readDuration(INSTALL_TIME_KEY)
        if (stored != null) {
            installTime = stored
            return
        }
        // Set inside the edit block so memory holds the same timestamp that was written.
        val onStored: (Duration) -> Unit = { installTime = it }
        contextProvider.edit { prefs ->
            val now = clock.currentTimeMillis()
            prefs[INSTALL_TIME_KEY] = now
            onStored(now.milliseconds)
        }
    }

    private suspend fun loadLastActivityTime() {
        val stored = readDuration(LAST_ACTIVITY_TIME_KEY)
        if (stored != null) {
            lastActivityTime = stored
        }
    }

    private suspend fun loadFcpm() {
        val loaded = ConcurrentHashMap<AdType, Float>()
        // Reads one current snapshot; types with no stored key are left out of the map.
        val prefs = contextProvider.data.firstOrNull()
        if (prefs != null) {
            val keys = AdType.entries.map { type -> type to floatPreferencesKey("x3m_fcpm_" + type.value) }
            for ((type, key) in keys) {
                val value = prefs[key]
                if (value != null) {
                    loaded[type] = value
                }
            }
        }
        fcpmByType = loaded
    }

    private suspend fun loadLastViewedTimes() {
        if (!XMediatorToggles.isTimeSinceLastAdViewedEnabled) {
            // Clearing the map keeps stale view times from an earlier enabled run out of memory.
            lastViewedByType = null
            return
        }
        val loaded = ConcurrentHashMap<AdType, Duration>()
        val prefs = contextProvider.data.firstOrNull()
        if (prefs != null) {
            val keys = AdType.entries.map { type -> type to longPreferencesKey("x3m_tslv_" + type.value) }
            for ((type, key) in keys) {
                val value = prefs[key]
                if (value != null) {
                    loaded[type] = value.milliseconds
                }
            }
        }
        lastViewedByType = loaded
    }

    private suspend fun incrementSessionCount() {
        // A stored 4 becomes 5 and is written back; with nothing stored the in-memory count is
        // kept, so a first run yields 1.
        val stored = contextProvider.data.map { prefs -> prefs[SESSION_COUNT_KEY] }.firstOrNull()
        if (stored != null) {
            sessionCount = stored
        }
        sessionCount++
        contextProvider.edit { prefs -> prefs[SESSION_COUNT_KEY] = sessionCount }
    }

    /**
     * Returns null when the key is missing or the data flow emits nothing.
     */
    private suspend fun readDuration(key: Preferences.Key<Long>): Duration? {
        val stored = contextProvider.data.map { prefs -> prefs[key] }.firstOrNull()
        return stored?.milliseconds
    }
}
