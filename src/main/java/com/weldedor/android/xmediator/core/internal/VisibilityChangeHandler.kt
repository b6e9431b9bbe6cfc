/*
 * Follows the app's visibility for the session tracker: it notes when the app goes to the
 * background and, when it comes back, adds the time away to the session. A time away at least as
 * long as the tracker's inactivity limit starts a new session.
 */
package com.weldedor.android.xmediator.core.internal

internal class VisibilityChangeHandler(
    private val tracker: SessionTracker,
) : suspend (AppVisibility) -> Unit {

    override suspend fun invoke(visibility: AppVisibility) {
        val session = tracker.session
        val now = tracker.elapsedClock.now()
        if (!visibility.foreground) {
            session.backgroundStartedAt = now
            return
        }
        val wentToBackground = session.backgroundStartedAt ?: return
        session.backgroundStartedAt = null
        val backgroundTime = now - wentToBackground
        session.backgroundTime += backgroundTime
        if (backgroundTime >= tracker.inactivityLimitMs) {
            tracker.startNewSession(backgroundTime)
        }
    }
}
