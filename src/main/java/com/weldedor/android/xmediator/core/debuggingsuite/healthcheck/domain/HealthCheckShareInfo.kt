/*
 * The health check's state as the user shares it: whether init failed, and each issue with its
 * severity, texts and evidence.
 */
package com.weldedor.android.xmediator.core.debuggingsuite.healthcheck.domain

import com.google.gson.annotations.SerializedName
import com.weldedor.android.xmediator.core.debuggingsuite.healthcheck.domain.gate.HealthCheckState

internal class HealthCheckShareInfo private constructor(
    @SerializedName("init_failed") val initFailed: Boolean,
    @SerializedName("issues") val issues: List<Issue>,
) {
    class Issue(
        @SerializedName("id") val id: String,
        @SerializedName("severity") val severity: String,
        @SerializedName("title") val title: String,
        @SerializedName("description") val description: String,
        @SerializedName("evidence") val evidence: List<Map<String, Any>>,
    )

    companion object {
        fun from(state: HealthCheckState) = HealthCheckShareInfo(
            initFailed = state is HealthCheckState.InitFailed,
            issues = state.issues.values.map { issue ->
                Issue(
                    id = issue.id,
                    severity = issue.severity.name,
                    title = issue.title,
                    description = issue.description,
                    evidence = issue.evidence.map { it.info + ("count" to it.count) },
                )
            },
        )
    }
}
