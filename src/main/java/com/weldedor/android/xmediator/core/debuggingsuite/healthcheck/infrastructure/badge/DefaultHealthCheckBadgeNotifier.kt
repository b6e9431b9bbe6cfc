/*
 * Shows a floating health-check badge over the current activity when health-check issues appear
 * that have not been shown yet. Each new HealthCheckState goes through notifyIfNeeded, which
 * filters it and then launches showBadge on the coroutine scope. The badge opens one of the two
 * debugging suites. A collector started at construction watches the user's auto-badge setting.
 * Turning it off hides the badge and clears the reported keys, and turning it back on replays the
 * last seen state.
 */
package com.weldedor.android.xmediator.core.debuggingsuite.healthcheck.infrastructure.badge

import android.app.Activity
import com.drabenex.xmediator.core.R
import com.drabenex.xmediator.core.utils.XMediatorToggles
import com.drabenex.xmediator.core.utils.logging.Category
import com.drabenex.xmediator.core.utils.logging.XMediatorLogger
import com.weldedor.android.xmediator.core.debuggingsuite.healthcheck.domain.badge.HealthCheckBadgeNotifier
import com.weldedor.android.xmediator.core.debuggingsuite.healthcheck.domain.gate.HealthCheckState
import com.weldedor.android.xmediator.core.debuggingsuite.healthcheck.domain.repository.HealthCheckIssueSeverity
import com.weldedor.android.xmediator.core.debuggingsuite.healthcheck.domain.repository.HealthCheckSettingsRepository
import com.weldedor.android.xmediator.core.debuggingsuite.loomit.main.view.LoomitDebuggingSuiteActivity
import com.weldedor.android.xmediator.core.debuggingsuite.main.view.DebuggingSuiteActivity
import com.weldedor.android.xmediator.core.debuggingsuite.shared.view.FloatingButton
import com.weldedor.android.xmediator.core.debuggingsuite.utils.isDebuggingSuiteActivity
import com.weldedor.android.xmediator.core.domain.context.TopActivitiesLifecycleCallbacks
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

/**
 * Every platform dependency is a constructor lambda, so activity lookup, toggles and button
 * display can be replaced without Android UI.
 */
internal class DefaultHealthCheckBadgeNotifier(
    private val loomitEnabledProvider: () -> Boolean,
    private val settingsRepository: HealthCheckSettingsRepository,
    private val badgeEnabledProvider: () -> Boolean = { XMediatorToggles.isHealthCheckBadgeToggleEnabled },
    private val openOnHealthCheckProvider: () -> Boolean = { XMediatorToggles.isHealthCheckBadgeDirectNavEnabled },
    private val activityProvider: () -> Activity? = { TopActivitiesLifecycleCallbacks.topActivity() },
    private val buttonPresenter: (Activity, Int, Boolean, Int?, () -> Unit) -> Unit = { activity, layoutId, autoHide, drawableId, onClick ->
        FloatingButton().showIn(activity, layoutId, autoHide, drawableId, onClick)
    },
    private val onHide: () -> Unit = { FloatingButton().dismiss() },
    private val coroutineScope: CoroutineScope = CoroutineScope(Dispatchers.Default),
) : HealthCheckBadgeNotifier {

    // Holds the newest state even when showing is gated off, so the settings collector can replay
    // it after the user re-enables the badge.
    @Volatile
    private var lastState: HealthCheckState? = null

    // Holds the "id_severity" keys last shown, so a state is only shown when it carries an issue
    // missing from this set.
    @Volatile
    private var reportedIssueKeys: Set<String> = emptySet()

    init {
        coroutineScope.launch {
            settingsRepository.autoBadgeEnabledByUser.collect { enabled ->
                if (!badgeEnabledProvider()) return@collect
                if (enabled) {
                    lastState?.let { notifyIfNeeded(it) }
                } else {
                    // Clearing the keys lets issues that were already shown raise the badge again
                    // after it is re-enabled.
                    reportedIssueKeys = emptySet()
                    onHide()
                }
            }
        }
    }

    override fun notifyIfNeeded(state: HealthCheckState) {
        // Stored before the gate check, so states that arrive while the badge is disabled are
        // still available for the replay in init.
        lastState = state

        // When the badge toggle is available, only auto-show if the user has enabled it
        if (badgeEnabledProvider() && !settingsRepository.autoBadgeEnabledByUser.value) return

        when (state) {
            HealthCheckState.InitFailed -> {
                XMediatorLogger.debug(Category.healthCheck) { "Init failed, skipping health check badge" }
            }

            is HealthCheckState.Ready -> {
                val errorAlerts = state.issues.values
                    .filter { it.severity == HealthCheckIssueSeverity.CRITICAL || it.severity == HealthCheckIssueSeverity.WARNING }
                // Severity is part of the key, so issue "a" moving from WARNING to CRITICAL yields
                // the new key "a_CRITICAL" and shows again.
                val currentKeys = errorAlerts.map { "${it.id}_${it.severity}" }.toSet()
                // With reported {a_CRITICAL} and current {a_CRITICAL, b_WARNING}, the difference
                // {b_WARNING} is non-empty and the badge shows. If current is only {a_CRITICAL},
                // this returns and the reported set stays unchanged.
                if ((currentKeys - reportedIssueKeys).isEmpty()) return

                val activity = activityProvider() ?: return
                if (activity.isDebuggingSuiteActivity) return

                // Keys are recorded only after an activity outside the debugging suite is found,
                // so a skipped state can still show on a later call.
                reportedIssueKeys = currentKeys

                val hasError = errorAlerts.any { it.severity == HealthCheckIssueSeverity.CRITICAL }
                val drawableResId =
                    if (hasError) R.drawable.com_weldedor_drawable_health_check_high
                    else R.drawable.com_weldedor_drawable_health_check_mid
                coroutineScope.launch {
                    // Critical issues keep the badge on screen, while warning-only badges
                    // auto-hide.
                    showBadge(autoHide = !hasError, drawableResId = drawableResId)
                }
            }
        }
    }

    private fun showBadge(
        autoHide: Boolean,
        drawableResId: Int,
    ) {
        // The activity is read again because the launched coroutine can run after the top activity
        // has changed.
        val activity = activityProvider() ?: return
        if (loomitEnabledProvider()) {
            buttonPresenter(activity, R.layout.com_weldedor_layout_button_debugger_loomit_launch, autoHide, drawableResId) {
                openLoomitSuite(activity)
            }
        } else {
            buttonPresenter(activity, R.layout.com_weldedor_layout_button_debugger_x3m_launch, autoHide, drawableResId) {
                openDebuggingSuite(activity)
            }
        }
    }

    private fun openLoomitSuite(activity: Activity) {
        // The navigation toggle is read when the user clicks, not when the badge is shown.
        val openOnHealthCheck = openOnHealthCheckProvider()
        XMediatorLogger.info(Category.healthCheck) {
            "Health check badge clicked, opening Loomit Debugging Suite (openOnHealthCheck: $openOnHealthCheck)"
        }
        LoomitDebuggingSuiteActivity.launch(activity, openOnHealthCheck)
    }

    private fun openDebuggingSuite(activity: Activity) {
        val openOnHealthCheck = openOnHealthCheckProvider()
        XMediatorLogger.info(Category.healthCheck) {
            "Health check badge clicked, opening X3M Debugging Suite (openOnHealthCheck: $openOnHealthCheck)"
        }
        DebuggingSuiteActivity.launch(activity, openOnHealthCheck)
    }
}
