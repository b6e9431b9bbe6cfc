/*
 * The health-check screen's three sections: blocking, recommended and informative issues.
 */
package com.weldedor.android.xmediator.core.debuggingsuite.healthcheck.presentation.model

import com.weldedor.android.xmediator.core.debuggingsuite.healthcheck.domain.repository.HealthCheckFailedIssues

data class HealthCheckUiState(
    val criticalSection: IssueSection,
    val warningSection: IssueSection,
    val infoSection: IssueSection,
) {
    companion object {
        fun empty() = HealthCheckUiState(
            IssueSection(IssueSection.Type.BLOCKING, emptyList(), true),
            IssueSection(IssueSection.Type.RECOMMENDED, emptyList(), true),
            IssueSection(IssueSection.Type.INFORMATIVE, emptyList(), true),
        )

        /**
         * After a failed init the only issue is the failure itself, as blocking.
         */
        fun initFailed() = empty().copy(
            criticalSection = IssueSection(
                IssueSection.Type.BLOCKING,
                HealthCheckFailedIssues.ISSUES.values.map { SdkIssue(it.title, it.description, severity = it.severity) },
                true,
            ),
        )
    }
}
