/*
 * Flags consent given with CMP automation turned on while the app ships no CMP provider that the
 * SDK could automate.
 */
package com.weldedor.android.xmediator.core.debuggingsuite.healthcheck.infrastructure.analyzer

import com.drabenex.xmediator.core.domain.cmp.CMPProvider
import com.weldedor.android.xmediator.core.debuggingsuite.healthcheck.domain.analyzer.CheckEvaluator
import com.weldedor.android.xmediator.core.debuggingsuite.healthcheck.domain.event.HealthCheckEvent
import com.weldedor.android.xmediator.core.debuggingsuite.healthcheck.domain.repository.HealthCheckIssueEvidence
import com.weldedor.android.xmediator.core.debuggingsuite.healthcheck.domain.repository.HealthCheckIssueSeverity
import com.weldedor.android.xmediator.core.debuggingsuite.healthcheck.domain.repository.HealthCheckIssueState
import com.weldedor.android.xmediator.core.internal.AppConfigs
import com.weldedor.android.xmediator.core.internal.ConsentRepository

internal class CMPEvaluator @JvmOverloads constructor(
    private val consentSettings: ConsentRepository,
    private val cmpProvider: () -> CMPProvider? = { AppConfigs.cmpProviderRegistry.getProvider() },
) : CheckEvaluator {
    override val id: String = "cmp_provider_missing"

    override fun evaluate(events: List<HealthCheckEvent>): HealthCheckIssueState? {
        if (!consentSettings.getConsentInformation().isCMPAutomationEnabled || cmpProvider() != null) return null
        return HealthCheckIssueState(
            id = id,
            severity = HealthCheckIssueSeverity.CRITICAL,
            title = "CMP Provider Not Found",
            description = "CMP automation is enabled in the consent information, but the app ships no CMP provider. Add the CMP provider dependency or turn CMP automation off.",
            evidence = listOf(HealthCheckIssueEvidence(count = 1, info = mapOf("isCMPAutomationEnabled" to true))),
        )
    }
}
