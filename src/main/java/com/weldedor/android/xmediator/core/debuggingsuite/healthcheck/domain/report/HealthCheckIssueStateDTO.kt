/*
 * Flattens an issue into Gson-serialisable fields: severity becomes its lowercase enum name, and
 * each evidence record becomes a list of "key: value" strings, such as "a: 1" for key a and value
 * 1.
 */
package com.weldedor.android.xmediator.core.debuggingsuite.healthcheck.domain.report

import com.google.gson.annotations.SerializedName
import com.weldedor.android.xmediator.core.debuggingsuite.healthcheck.domain.repository.HealthCheckIssueState

internal data class HealthCheckIssueStateDTO(
    @SerializedName("id") val id: String,
    @SerializedName("severity") val severity: String,
    @SerializedName("evidence") val evidence: List<List<String>>
) {

    constructor(state: HealthCheckIssueState) : this(
        id = state.id,
        severity = state.severity.name.lowercase(),
        evidence = state.evidence.map { record -> record.info.map { "${it.key}: ${it.value}" } }
    )
}
