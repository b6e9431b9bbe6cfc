/*
 * Builds the body of a waterfall request from what the SDK knows when the request is made: the
 * app and SDK versions, the test mode, the SDK session, the device, and the user's and the
 * request's custom properties.
 */
package com.weldedor.android.xmediator.core.internal

import com.drabenex.xmediator.core.domain.waterfall.entities.request.AdType

internal class WaterfallRequestBuilder(
    private val appDetails: () -> AppDetails,
    private val clientVersion: () -> String?,
    private val test: () -> Boolean,
    private val sessionIdProvider: SessionIdProvider,
    private val deviceInfo: SuspendableTask,
    private val userPropertiesStore: UserPropertiesStore,
) {
    suspend fun build(request: FullscreenLoadRequest, adType: AdType, lifecycleId: String): WaterfallRequest2 {
        val app = appDetails()
        return WaterfallRequest2(
            placementId = request.placementId,
            adType = adType.value,
            app = AppInfoPayload(app.appKey, app.packageName, app.appVersion),
            sdk = VersionReport(clientVersion(), emptyMap<String, String>()),
            test = test(),
            sessionId = sessionIdProvider.currentSessionId(),
            lifecycleId = lifecycleId,
            device = deviceInfo.run(),
            userProperties = UserPropertiesPayload.Factory.create(userPropertiesStore.userProperties.get()),
            customProperties = request.customProperties.all,
        )
    }
}
