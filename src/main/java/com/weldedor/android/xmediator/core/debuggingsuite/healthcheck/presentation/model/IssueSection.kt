/*
 * A section of the health-check screen: the issues of one severity, folded or not.
 */
package com.weldedor.android.xmediator.core.debuggingsuite.healthcheck.presentation.model

data class IssueSection(val type: Type, val issues: List<SdkIssue>, val isExpanded: Boolean) {
    enum class Type {
        BLOCKING,
        RECOMMENDED,
        INFORMATIVE,
    }
}
