/*
 * Top-level JSON shape of a logged report, with the keys gate_state, generated_at and issues set
 * by SerializedName.
 */
package com.weldedor.android.xmediator.core.debuggingsuite.healthcheck.domain.report

import com.google.gson.annotations.SerializedName

internal data class HealthCheckReportDTO(
    @SerializedName("gate_state") val gateState: String,
    @SerializedName("generated_at") val generatedAt: Long,
    @SerializedName("issues") val issues: List<HealthCheckIssueStateDTO>
)
