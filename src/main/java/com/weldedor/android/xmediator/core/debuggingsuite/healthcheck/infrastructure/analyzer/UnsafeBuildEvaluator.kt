package com.weldedor.android.xmediator.core.debuggingsuite.healthcheck.infrastructure.analyzer

import com.weldedor.android.xmediator.core.debuggingsuite.healthcheck.domain.analyzer.BuildChecker
import com.weldedor.android.xmediator.core.debuggingsuite.healthcheck.domain.analyzer.BuildEnvironment
import com.weldedor.android.xmediator.core.debuggingsuite.healthcheck.domain.analyzer.CheckEvaluator
import com.weldedor.android.xmediator.core.debuggingsuite.healthcheck.domain.event.HealthCheckEvent
import com.weldedor.android.xmediator.core.debuggingsuite.healthcheck.domain.event.InitStartedEvent
import com.weldedor.android.xmediator.core.debuggingsuite.healthcheck.domain.repository.HealthCheckIssueEvidence
import com.weldedor.android.xmediator.core.debuggingsuite.healthcheck.domain.repository.HealthCheckIssueSeverity
import com.weldedor.android.xmediator.core.debuggingsuite.healthcheck.domain.repository.HealthCheckIssueState

/**
 * Severity, title and description depend on the environment reported by buildChecker.
 */
internal class UnsafeBuildEvaluator(private val buildChecker: BuildChecker) : CheckEvaluator {

    /**
     * If init ran more than once with different flags, the flags of the earlier runs are not
     * reported.
     */
    override fun evaluate(events: List<HealthCheckEvent>): HealthCheckIssueState? {
        // Look for the most recent InitStartedEvent to determine if test or verbose flags are enabled
        val initEvent = events.filterIsInstance<InitStartedEvent>()
            .map { it.test to it.verbose }
            .lastOrNull()

        // Without an init event the flags are unknown
        if (initEvent == null) return null

        // Determine if test and verbose flags are enabled individually
        val (testFlag, verboseFlag) = initEvent

        // Only report when a flag is enabled; the reason and severity are determined by the environment
        if (testFlag || verboseFlag) {
            // The environment is only queried when at least one flag is on.
            val environment = buildChecker.getEnvironment() // DEBUG or RELEASE
            val flagDescription = when {
                testFlag && verboseFlag -> "test and verbose flags"
                testFlag -> "test flag"
                verboseFlag -> "verbose flag"
                else -> "no flag" // This should never be possible
            }

            // Flag keys are added only when enabled, so a disabled flag leaves no entry rather
            // than a false value.
            val evidence = mutableMapOf("environment" to environment.name)
            if (testFlag) evidence["flag_test"] = "enabled"
            if (verboseFlag) evidence["flag_verbose"] = "enabled"

            // The when expressions over environment have no else branch, so a new BuildEnvironment
            // value needs a branch in each. A RELEASE build with both flags is CRITICAL, because
            // the test flag takes priority over verbose.
            return HealthCheckIssueState(
                id = id,
                severity = when (environment) {
                    BuildEnvironment.DEBUG -> HealthCheckIssueSeverity.INFO // DEBUG build with flags/info, feedback only
                    BuildEnvironment.RELEASE ->
                        // RELEASE build with flags/critical if test=true, warning if only verbose=true
                        if (testFlag) HealthCheckIssueSeverity.CRITICAL
                        else HealthCheckIssueSeverity.WARNING
                },
                title = when (environment) {
                    BuildEnvironment.DEBUG -> "Build with $flagDescription"
                    BuildEnvironment.RELEASE -> "Release Build with $flagDescription"
                },
                description = when (environment) {
                    BuildEnvironment.DEBUG ->
                        "Debug build running with $flagDescription enabled. Remember to disable before store submission."
                    BuildEnvironment.RELEASE ->
                        "Build running with $flagDescription enabled. Disable $flagDescription before store submission."
                },
                evidence = listOf(
                    HealthCheckIssueEvidence(
                        count = 1,
                        info = evidence
                    )
                )
            )
        }

        // With both flags off there is nothing to report in either environment.
        return null
    }

    override val id: String = "build_with_debug_flags"
}
