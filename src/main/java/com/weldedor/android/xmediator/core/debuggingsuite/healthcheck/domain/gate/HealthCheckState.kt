/*
 * Models a health check outcome as either Ready, with a map of issues keyed by string, or
 * InitFailed, whose issues are always the fixed HealthCheckFailedIssues.ISSUES map; of returns
 * InitFailed whenever initFailed is true, ignoring the passed issues.
 */
package com.weldedor.android.xmediator.core.debuggingsuite.healthcheck.domain.gate

import com.weldedor.android.xmediator.core.debuggingsuite.healthcheck.domain.repository.HealthCheckFailedIssues
import com.weldedor.android.xmediator.core.debuggingsuite.healthcheck.domain.repository.HealthCheckIssueState

sealed class HealthCheckState {
    abstract val issues: Map<String, HealthCheckIssueState>

    data class Ready(override val issues: Map<String, HealthCheckIssueState> = emptyMap()) : HealthCheckState()

    data object InitFailed : HealthCheckState() {
        override val issues: Map<String, HealthCheckIssueState> = HealthCheckFailedIssues.ISSUES
    }

    companion object {
        fun of(issues: Map<String, HealthCheckIssueState>, initFailed: Boolean): HealthCheckState = if (initFailed) { InitFailed } else { Ready(issues) }
    }
}
