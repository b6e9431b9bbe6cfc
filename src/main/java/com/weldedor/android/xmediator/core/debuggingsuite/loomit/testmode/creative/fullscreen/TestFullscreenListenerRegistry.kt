package com.weldedor.android.xmediator.core.debuggingsuite.loomit.testmode.creative.fullscreen

import com.drabenex.xmediator.core.domain.fullscreen.listeners.AdapterShowListener
import com.drabenex.xmediator.core.domain.rewarded.RewardListener

import java.util.UUID
import java.util.concurrent.ConcurrentHashMap

/**
 * Internal registry for passing listeners to TestFullscreenActivity.
 *
 * Listeners are stored in a map keyed by a unique session ID.
 * The session ID is passed via Intent extras, and the activity retrieves
 * the listeners from this registry.
 */
internal object TestFullscreenListenerRegistry {

    /**
     * Both listeners may be null. A session with no listeners still counts as found and the screen
     * is shown.
     */
    data class SessionData(
        val showListener: AdapterShowListener?,
        val rewardListener: RewardListener?,
    )

    /**
     * Written by the code that builds the intent and read or removed from activity lifecycle
     * callbacks, so a concurrent map is used.
     */
    private val sessions = ConcurrentHashMap<String, SessionData>()

    /**
     * Registers the listeners and returns a unique session ID.
     */
    fun register(showListener: AdapterShowListener?, rewardListener: RewardListener?): String {
        /**
         * A random UUID keeps concurrent sessions from sharing an entry.
         */
        val sessionId = UUID.randomUUID().toString()
        sessions[sessionId] = SessionData(showListener, rewardListener)
        return sessionId
    }

    /**
     * Retrieves the session data by ID.
     */
    fun get(sessionId: String): SessionData? {
        return sessions[sessionId]
    }

    /**
     * Removes the session data.
     * Called when the activity is destroyed.
     */
    fun unregister(sessionId: String) {
        // Removing an unknown id does nothing.
        sessions.remove(sessionId)
    }

    /**
     * Registry for active test fullscreen activities, keyed by session ID.
     */
    internal object ActivityRegistry {
        /**
         * Keeps a strong reference to each activity until unregister, which onDestroy calls.
         */
        private val activities = ConcurrentHashMap<String, TestFullscreenActivity>()

        fun register(sessionId: String, activity: TestFullscreenActivity) {
            activities[sessionId] = activity
        }

        fun get(sessionId: String): TestFullscreenActivity? {
            return activities[sessionId]
        }

        fun unregister(sessionId: String) {
            activities.remove(sessionId)
        }
    }

    /**
     * Finishes the activity registered for the given session ID, if any.
     */
    fun finishActivity(sessionId: String) {
        // Does nothing when no activity is registered; finish() is called on whichever thread
        // invokes this.
        ActivityRegistry.get(sessionId)?.finish()
    }
}
