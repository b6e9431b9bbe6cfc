/*
 * Turns the health-check service's state into screen state, counts, share events and auto-badge
 * settings. uiState combines the service's state flow with a map of per-section expand flags. Each
 * emission is rebuilt into three severity sections, and each issue's loosely typed evidence map
 * becomes a typed EvidenceItem. Share and auto-badge actions run on the injected scope. onCleared
 * cancels that scope, so coroutines launched after it never run their bodies.
 */
package com.weldedor.android.xmediator.core.debuggingsuite.healthcheck.presentation

import com.weldedor.android.xmediator.core.debuggingsuite.healthcheck.domain.HealthCheckShareInfo
import com.weldedor.android.xmediator.core.debuggingsuite.healthcheck.domain.gate.HealthCheckState
import com.weldedor.android.xmediator.core.debuggingsuite.healthcheck.domain.repository.HealthCheckIssueEvidence
import com.weldedor.android.xmediator.core.debuggingsuite.healthcheck.domain.repository.HealthCheckIssueSeverity
import com.weldedor.android.xmediator.core.debuggingsuite.healthcheck.domain.repository.HealthCheckIssueState
import com.weldedor.android.xmediator.core.debuggingsuite.healthcheck.domain.service.HealthCheckService
import com.weldedor.android.xmediator.core.debuggingsuite.healthcheck.presentation.model.EvidenceItem
import com.weldedor.android.xmediator.core.debuggingsuite.healthcheck.presentation.model.HealthCheckSummaryUi
import com.weldedor.android.xmediator.core.debuggingsuite.healthcheck.presentation.model.HealthCheckUiState
import com.weldedor.android.xmediator.core.debuggingsuite.healthcheck.presentation.model.IssueSection
import com.weldedor.android.xmediator.core.debuggingsuite.healthcheck.presentation.model.SdkIssue
import com.weldedor.android.xmediator.core.internal.AdapterSettings
import com.weldedor.android.xmediator.core.internal.DispatcherProvider
import com.weldedor.android.xmediator.core.internal.ImageFormat
import com.weldedor.android.xmediator.core.internal.AdapterRegistry
import com.weldedor.android.xmediator.core.internal.AdapterMappings
import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.cancel
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.asSharedFlow
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch
import java.util.Locale

internal class HealthCheckViewModel(
    private val service: HealthCheckService,
    private val adapterRegistry: AdapterRegistry,
    private val scope: CoroutineScope = CoroutineScope(
        DispatcherProvider().defaultDispatcher.value as CoroutineContext
    )
) : HealthCheckContract {

    /**
     * Every section starts expanded. A type missing from this map is also treated as expanded,
     * both when toggling and when building a section.
     */
    private val expandedState = MutableStateFlow(
        mapOf(
            IssueSection.Type.BLOCKING to true,
            IssueSection.Type.RECOMMENDED to true,
            IssueSection.Type.INFORMATIVE to true
        )
    )

    // Extra content per issue id; currently always empty.
    private val issueExtrasByState: Map<String, List<Pair<String, String>>> = emptyMap()

    /**
     * combine waits until both sources have emitted once. After that it rebuilds all three
     * sections whenever either the service state or an expand flag changes.
     */
    override fun getUiState(): Flow<HealthCheckUiState> = combine(
        service.observeState(),
        expandedState,
    ) { state, expanded -> buildIssueSections(state, expanded) }

    /**
     * This has no replay, so share info emitted while nothing collects shareInfo is lost and not
     * delivered later.
     */
    private val _shareEvents = MutableSharedFlow<HealthCheckShareInfo>()
    override fun getShareInfo(): Flow<HealthCheckShareInfo> = _shareEvents.asSharedFlow()

    /**
     * The badge counts come straight from the issue map. For example, issues with severities
     * CRITICAL, CRITICAL and INFO give Success(highPriorityCount = 2, midPriorityCount = 0, lowPriorityCount =
     * 1).
     */
    override fun getHealthCheckSummary(): Flow<HealthCheckSummaryUi> = service.observeState().map { state ->
        when (state) {
            is HealthCheckState.InitFailed -> HealthCheckSummaryUi.InitFailed
            is HealthCheckState.Ready -> {
                val issues = state.issues.values
                HealthCheckSummaryUi.Success(
                    highPriorityCount = issues.count { it.severity == HealthCheckIssueSeverity.CRITICAL },
                    midPriorityCount = issues.count { it.severity == HealthCheckIssueSeverity.WARNING },
                    lowPriorityCount = issues.count { it.severity == HealthCheckIssueSeverity.INFO },
                )
            }
        }
    }
    override fun isHealthCheckEnabled() = service.isHealthCheckEnabled()
    override fun isAutoBadgeOptionVisible() = service.isAutoBadgeOptionVisible()
    override fun isAutoBadgeEnabledByUser() = service.isAutoBadgeEnabledByUser()

    override fun onClicked(type: IssueSection.Type) {
        expandedState.update { current ->
            current.toMutableMap().also { map ->
                val currentValue = map[type]
                // This inverts the stored flag, or the default true if the key is absent. The
                // first click on a section therefore always collapses it: BLOCKING goes from true
                // to false, and a second click sets it back to true.
                map[type] = !(currentValue ?: true)
            }
        }
    }

    override fun onShareClicked() {
        scope.launch {
            // first() takes one snapshot of the current state and ends, so sharing does not keep a
            // subscription to the service open.
            val state = service.observeState().first()
            _shareEvents.emit(HealthCheckShareInfo.from(state))
        }
    }

    /**
     * The service setter is called from a coroutine on the scope, so the toggle returns at once
     * and the write runs after it.
     */
    override fun onAutoBadgeToggled(enabled: Boolean) {
        scope.launch {
            service.setAutoBadgeEnabledByUser(enabled)
        }
    }

    override fun onCleared() {
        scope.cancel()
    }

    private fun buildIssueSections(
        state: HealthCheckState,
        expandedState: Map<IssueSection.Type, Boolean>,
    ): HealthCheckUiState {
        // InitFailed has no issues and yields the failed UI state. Past this check the state is
        // Ready, and its issues can be read.
        if (state is HealthCheckState.InitFailed) return HealthCheckUiState.initFailed()

        val issues = state.issues.values
        // A severity with no issues has no key here, so the lookup returns null. buildSection
        // turns null into an empty list, which means all three sections always exist, even when
        // empty.
        val bySeverity = issues.groupBy { it.severity }

        val criticalSection = buildSection(
            severity = HealthCheckIssueSeverity.CRITICAL,
            issues = bySeverity[HealthCheckIssueSeverity.CRITICAL],
            expandedState = expandedState,
        )
        val warningSection = buildSection(
            severity = HealthCheckIssueSeverity.WARNING,
            issues = bySeverity[HealthCheckIssueSeverity.WARNING],
            expandedState = expandedState,
        )
        val infoSection = buildSection(
            severity = HealthCheckIssueSeverity.INFO,
            issues = bySeverity[HealthCheckIssueSeverity.INFO],
            expandedState = expandedState,
        )

        return HealthCheckUiState(criticalSection, warningSection, infoSection)
    }

    private fun buildSection(
        severity: HealthCheckIssueSeverity,
        issues: List<HealthCheckIssueState>?,
        expandedState: Map<IssueSection.Type, Boolean>,
    ): IssueSection {
        // CRITICAL maps to BLOCKING, WARNING to RECOMMENDED and INFO to INFORMATIVE. These types
        // are also the keys of the expand-flag map.
        val type = when (severity) {
            HealthCheckIssueSeverity.CRITICAL -> IssueSection.Type.BLOCKING
            HealthCheckIssueSeverity.WARNING -> IssueSection.Type.RECOMMENDED
            HealthCheckIssueSeverity.INFO -> IssueSection.Type.INFORMATIVE
        }
        // issueExtrasByState is empty, so every issue's content is an empty list. Evidence is
        // mapped one entry at a time, in order.
        val issueItems = issues?.map { issue ->
            SdkIssue(
                title = issue.title,
                detail = issue.description,
                evidenceItems = issue.evidence.map { it.toEvidenceItem() },
                documentationLinks = issueExtrasByState[issue.id].orEmpty(),
                severity = issue.severity
            )
        }.orEmpty()

        // A section whose type has no stored flag is shown expanded, which matches the default
        // onClicked assumes.
        return IssueSection(
            type = type,
            issues = issueItems,
            isExpanded = expandedState[type] ?: true
        )
    }

    /**
     * Keys are checked in a fixed order: adapter, adType, event, purchase, then userId or
     * customProperties. The first key present decides the item type, so an info map holding both
     * "adapter" and "event" becomes an AdapterEvidenceItem.
     */
    private fun HealthCheckIssueEvidence.toEvidenceItem(): EvidenceItem {
        val info = this.info

        // Resolve a known adapter id to the adapter's display name
        val adapterId = (info["adapter"]?.toString())?.let { rawId ->
            val format = ImageFormat.all.firstOrNull { it.name == rawId.lowercase(Locale.ENGLISH) }
            // The id is lowercased with Locale.ENGLISH so the match does not depend on the device
            // locale. A matching entry takes its name from AdapterMappings, or from
            // AdapterSettings when AdapterMappings has none. An id with no match is kept as
            // written.
            if (format != null) {
                AdapterMappings.map[format.name]?.name ?: AdapterSettings(format.name, emptyMap()).name
            } else rawId
        }
        val adType = info["adType"]?.toString()
        val eventName = info["event"]?.toString()
        val purchaseId = info["purchase"]?.toString()
        val userId = info["userId"]?.toString()
        // A value that is not a map gives null. A map is joined with the default ", " separator,
        // so {a=1, b=2} becomes "a=1, b=2".
        @Suppress("UNCHECKED_CAST")
        val customProps = (info["customProperties"] as? Map<String, *>)?.entries?.joinToString {
            "${it.key}=${it.value}"
        }

        return when {
            adapterId != null -> EvidenceItem.AdapterEvidenceItem(
                count = this.count,
                adapterName = adapterId
            )

            adType != null -> {
                // placementId may be absent, so the item is still built with a null placement.
                val placementId = info["placementId"]?.toString()
                EvidenceItem.AdTypeEvidenceItem(
                    count = this.count,
                    adType = adType,
                    placementId = placementId
                )
            }

            eventName != null -> {
                // The event properties are flattened the same way as customProperties, and the
                // result is null when they are missing or not a map.
                @Suppress("UNCHECKED_CAST")
                val properties = (info["properties"] as? Map<String, *>)?.entries?.joinToString {
                    "${it.key}=${it.value}"
                }
                EvidenceItem.EventEvidenceItem(
                    count = this.count,
                    eventName = eventName,
                    eventProperties = properties
                )
            }

            purchaseId != null -> {
                // price is optional and kept as its string form, so an absent price becomes null.
                val price = info["price"]?.toString()
                EvidenceItem.PurchaseEvidenceItem(
                    count = this.count,
                    purchase = purchaseId,
                    price = price
                )
            }

            else -> {
                // Either field is enough to build this item, and the field that is missing stays
                // null.
                if (userId != null || customProps != null) {
                    EvidenceItem.UserPropertiesEvidenceItem(
                        count = this.count,
                        userId = userId,
                        customProperties = customProps
                    )
                } else {
                    // When no known key is present, the item carries only the occurrence count.
                    EvidenceItem.GenericEvidenceItem(this.count)
                }
            }
        }
    }
}
