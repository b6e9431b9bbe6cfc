/*
 * The health check's live collector, installed once the gate enables the health check: each call
 * it hears of becomes an event, stamped with the clock, in the repository. After every event the
 * analyzer judges all recorded events, the issues it finds replace those in the repository, and
 * the resulting state goes to the report service and, when one is set, the badge notifier.
 */
package com.weldedor.android.xmediator.core.debuggingsuite.healthcheck.infrastructure.collector

import com.drabenex.xmediator.core.api.entities.AdOpportunityEvent
import com.drabenex.xmediator.core.api.entities.AppEvent
import com.drabenex.xmediator.core.api.entities.InitSettings
import com.drabenex.xmediator.core.api.entities.PurchaseEvent
import com.drabenex.xmediator.core.api.entities.UserProperties
import com.drabenex.xmediator.core.domain.waterfall.entities.request.AdType
import com.weldedor.android.xmediator.core.debuggingsuite.healthcheck.domain.analyzer.HealthCheckAnalyzer
import com.weldedor.android.xmediator.core.debuggingsuite.healthcheck.domain.badge.HealthCheckBadgeNotifier
import com.weldedor.android.xmediator.core.debuggingsuite.healthcheck.domain.collector.HealthCheckCollector
import com.weldedor.android.xmediator.core.debuggingsuite.healthcheck.domain.event.AdClosedEvent
import com.weldedor.android.xmediator.core.debuggingsuite.healthcheck.domain.event.AdCreatedEvent
import com.weldedor.android.xmediator.core.debuggingsuite.healthcheck.domain.event.AdOpportunityTrackedEvent
import com.weldedor.android.xmediator.core.debuggingsuite.healthcheck.domain.event.AdShownEvent
import com.weldedor.android.xmediator.core.debuggingsuite.healthcheck.domain.event.AdapterAlreadyInitializedEvent
import com.weldedor.android.xmediator.core.debuggingsuite.healthcheck.domain.event.EventTrackedEvent
import com.weldedor.android.xmediator.core.debuggingsuite.healthcheck.domain.event.HealthCheckEvent
import com.weldedor.android.xmediator.core.debuggingsuite.healthcheck.domain.event.InitCompletedEvent
import com.weldedor.android.xmediator.core.debuggingsuite.healthcheck.domain.event.InitFailedEvent
import com.weldedor.android.xmediator.core.debuggingsuite.healthcheck.domain.event.InitStartedEvent
import com.weldedor.android.xmediator.core.debuggingsuite.healthcheck.domain.event.IsAdSpaceCappedCheckedEvent
import com.weldedor.android.xmediator.core.debuggingsuite.healthcheck.domain.event.IsInitializedCheckedEvent
import com.weldedor.android.xmediator.core.debuggingsuite.healthcheck.domain.event.IsReadyCheckedEvent
import com.weldedor.android.xmediator.core.debuggingsuite.healthcheck.domain.event.LoadRequestedEvent
import com.weldedor.android.xmediator.core.debuggingsuite.healthcheck.domain.event.PurchaseTrackedEvent
import com.weldedor.android.xmediator.core.debuggingsuite.healthcheck.domain.event.SdkInterface
import com.weldedor.android.xmediator.core.debuggingsuite.healthcheck.domain.event.UserPropertiesChangedEvent
import com.weldedor.android.xmediator.core.debuggingsuite.healthcheck.domain.gate.HealthCheckState
import com.weldedor.android.xmediator.core.debuggingsuite.healthcheck.domain.report.HealthCheckReportService
import com.weldedor.android.xmediator.core.debuggingsuite.healthcheck.domain.repository.HealthCheckRepository
import com.weldedor.android.xmediator.core.internal.AdQualityConfig
import com.weldedor.android.xmediator.core.internal.InitSettingsMapper
import com.weldedor.android.xmediator.core.internal.TtlProvider

internal class DefaultHealthCheckCollector(
    private val repository: HealthCheckRepository,
    private val analyzer: HealthCheckAnalyzer,
    private val clock: TtlProvider,
    private val reportService: HealthCheckReportService,
    private val badgeNotifier: () -> HealthCheckBadgeNotifier?,
) : HealthCheckCollector {

    private fun record(event: (Long) -> HealthCheckEvent) {
        val state = synchronized(this) {
            repository.appendEvent(event(clock.now()))
            repository.updateIssues(analyzer.analyze(repository.events))
            HealthCheckState.of(repository.issues, repository.initFailed.value)
        }
        reportService.autoPublishIfNeeded(state)
        badgeNotifier()?.notifyIfNeeded(state)
    }

    override fun initStarted(sdk: SdkInterface, settings: InitSettings, placement: String?) {
        val modes = InitSettingsMapper.map(settings)
        record { InitStartedEvent(it, sdk, placement, modes.test, modes.verbose, settings.userProperties?.userId) }
    }

    override fun initCompleted(sdk: SdkInterface, adQualityConfigs: List<AdQualityConfig>) = record { InitCompletedEvent(it, sdk) }

    override fun initFailed(sdk: SdkInterface) = record { InitFailedEvent(it, sdk) }

    override fun adapterAlreadyInitialized(sdk: SdkInterface, adNetworkId: String) =
        record { AdapterAlreadyInitializedEvent(it, sdk, adNetworkId) }

    override fun isInitializedChecked(sdk: SdkInterface, result: Boolean) = record { IsInitializedCheckedEvent(it, sdk, result) }

    override fun isReadyChecked(sdk: SdkInterface, adSpace: String?, adType: AdType, result: Boolean) =
        record { IsReadyCheckedEvent(it, sdk, adSpace, adType, result) }

    override fun isAdSpaceCappedChecked(sdk: SdkInterface, adSpace: String, adType: AdType, result: Boolean) =
        record { IsAdSpaceCappedCheckedEvent(it, sdk, adSpace, adType, result) }

    override fun adCreated(sdk: SdkInterface, adSpace: String, adType: AdType) = record { AdCreatedEvent(it, sdk, adSpace, adType) }

    override fun loadRequested(sdk: SdkInterface, adSpace: String, adType: AdType) = record { LoadRequestedEvent(it, sdk, adSpace, adType) }

    override fun adShown(sdk: SdkInterface, adSpace: String?, adType: AdType, placement: String?) =
        record { AdShownEvent(it, sdk, adSpace, adType, placement) }

    override fun adClosed(sdk: SdkInterface, adSpace: String?, adType: AdType) = record { AdClosedEvent(it, sdk, adSpace, adType) }

    override fun userPropertiesChanged(sdk: SdkInterface, userProperties: UserProperties) =
        record { UserPropertiesChangedEvent(it, sdk, userProperties.userId, userProperties.customProperties.all.takeIf { all -> all.isNotEmpty() }) }

    override fun adOpportunityTracked(sdk: SdkInterface, event: AdOpportunityEvent) =
        record { AdOpportunityTrackedEvent(it, sdk, event.adType, event.adSpace) }

    override fun eventTracked(sdk: SdkInterface, event: AppEvent) =
        record { EventTrackedEvent(it, sdk, event.name, event.properties?.all) }

    override fun purchaseTracked(sdk: SdkInterface, event: PurchaseEvent) =
        record { PurchaseTrackedEvent(it, sdk, event.sku, event.name, "${event.amount} ${event.currency}") }
}
