/*
 * What the health check records of the app's use of the SDK: one event for each call the
 * collector hears of (init started, completed or failed, an adapter found already initialized,
 * isInitialized/isReady/isAdSpaceCapped checks, ads created, load requests, ads shown and closed,
 * user-property changes and tracked ad opportunities, app events and purchases), each with the
 * time it happened and the interface it came through. The evaluators judge the list of them.
 */
package com.weldedor.android.xmediator.core.debuggingsuite.healthcheck.domain.event

import com.drabenex.xmediator.core.domain.waterfall.entities.request.AdType

interface HealthCheckEvent {
    val timestamp: Long
    val sdkInterface: SdkInterface
}

data class InitStartedEvent(
    override val timestamp: Long,
    override val sdkInterface: SdkInterface,
    val appKey: String?,
    val test: Boolean,
    val verbose: Boolean,
    val userId: String?,
) : HealthCheckEvent

data class InitCompletedEvent(
    override val timestamp: Long,
    override val sdkInterface: SdkInterface,
) : HealthCheckEvent

data class InitFailedEvent(
    override val timestamp: Long,
    override val sdkInterface: SdkInterface,
) : HealthCheckEvent

data class AdapterAlreadyInitializedEvent(
    override val timestamp: Long,
    override val sdkInterface: SdkInterface,
    val name: String,
) : HealthCheckEvent

data class IsInitializedCheckedEvent(
    override val timestamp: Long,
    override val sdkInterface: SdkInterface,
    val initialized: Boolean,
) : HealthCheckEvent

data class IsReadyCheckedEvent(
    override val timestamp: Long,
    override val sdkInterface: SdkInterface,
    val placementId: String?,
    val adType: AdType,
    val ready: Boolean,
) : HealthCheckEvent

data class IsAdSpaceCappedCheckedEvent(
    override val timestamp: Long,
    override val sdkInterface: SdkInterface,
    val adSpace: String,
    val adType: AdType,
    val capped: Boolean,
) : HealthCheckEvent

data class AdCreatedEvent(
    override val timestamp: Long,
    override val sdkInterface: SdkInterface,
    val placementId: String,
    val adType: AdType,
) : HealthCheckEvent

data class LoadRequestedEvent(
    override val timestamp: Long,
    override val sdkInterface: SdkInterface,
    val placementId: String,
    val adType: AdType,
) : HealthCheckEvent

data class AdShownEvent(
    override val timestamp: Long,
    override val sdkInterface: SdkInterface,
    val placementId: String?,
    val adType: AdType,
    val adSpace: String?,
) : HealthCheckEvent

data class AdClosedEvent(
    override val timestamp: Long,
    override val sdkInterface: SdkInterface,
    val placementId: String?,
    val adType: AdType,
) : HealthCheckEvent

data class UserPropertiesChangedEvent(
    override val timestamp: Long,
    override val sdkInterface: SdkInterface,
    val userId: String?,
    val customProperties: Map<String, Any>?,
) : HealthCheckEvent

data class AdOpportunityTrackedEvent(
    override val timestamp: Long,
    override val sdkInterface: SdkInterface,
    val adType: AdType,
    val adSpace: String?,
) : HealthCheckEvent

data class EventTrackedEvent(
    override val timestamp: Long,
    override val sdkInterface: SdkInterface,
    val name: String,
    val properties: Map<String, Any>?,
) : HealthCheckEvent

data class PurchaseTrackedEvent(
    override val timestamp: Long,
    override val sdkInterface: SdkInterface,
    val sku: String?,
    val name: String?,
    val price: String,
) : HealthCheckEvent
