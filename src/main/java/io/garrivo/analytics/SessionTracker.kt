package io.garrivo.analytics

import io.garrivo.core.Preferences
import java.util.concurrent.atomic.AtomicBoolean
import kotlin.math.max

class SessionTracker(
  private val preferences: Preferences = Preferences("io.garrivo.analytics.session"),
) {

  companion object {
    private const val SECONDS_PER_DAY = 86_400L

    /**
     * Calculate days passed between two timestamps.
     * Returns 0 if the timestamps are less than 24 hours apart.
     */
    fun daysBetween(since: Long, until: Long) =
      max(0L, (until - since) / SECONDS_PER_DAY)

    /** This process's session, registered on first use. */
    private val processSession by lazy { SessionTracker().startSession(System.currentTimeMillis() / 1000) }

    /** Days since install and the session count of this process's session, or null if it could not be read. */
    @JvmStatic
    fun current(): Stats? = processSession?.let {
      Stats(daysBetween(it.installTimestamp, System.currentTimeMillis() / 1000), it.sessionCount)
    }
  }

  data class Stats(val daysSinceInstall: Long, val sessionCount: Long)

  data class Session(
    val installTimestamp: Long,
    val sessionCount: Long
  )

  private val started = AtomicBoolean(false)

  /** Call this when the app is launched to register a new session. Returns the session info if this is the first time the method is called. */
  fun startSession(timestamp: Long): Session? {
    /**
     * Only the first call on this instance counts a session. Later calls return null and leave the
     * stored count alone.
     */
    if (!started.compareAndSet(false, true)) {
      return null
    }
    /**
     * The first launch wins, and later launches never overwrite the install timestamp.
     */
    if (!preferences.hasKey("install_timestamp")) {
      preferences.setLong("install_timestamp", timestamp)
    }
    val installTimestamp = preferences.getLong("install_timestamp", timestamp)
    val sessionCount = preferences.getLong("session_count", 0L) + 1
    preferences.setLong("session_count", sessionCount)
    return Session(installTimestamp, sessionCount)
  }

}
