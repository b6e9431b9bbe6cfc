/*
 * The health check's summary on the Loomit main menu: the failed init, or the issues counted by
 * priority.
 */
package com.weldedor.android.xmediator.core.debuggingsuite.healthcheck.presentation.model

sealed class HealthCheckSummaryUi {
    object InitFailed : HealthCheckSummaryUi()

    data class Success(
        val highPriorityCount: Int,
        val midPriorityCount: Int,
        val lowPriorityCount: Int,
    ) : HealthCheckSummaryUi()
}
