/*
 * Assembles an AdRequestContext for a purchase by gathering session, consent, device, settings and
 * metrics values from the injected sources and global settings at call time.
 */
package com.weldedor.android.xmediator.core.internal

internal class MetricsEventBuilder(
    private val profileRepo: SessionManager,
    private val deviceInfo: DeviceInfo,
    private val consentRepo: ConsentRepository,
    private val sessionConfig: UserPropertiesStore,
    private val eventFactory: EventFactory,
    private val metricsSource: MetricsSource
) {

    /**
     * Arguments are evaluated top to bottom, so the session id is read before consent and metrics.
     * InitSettingsReader.read runs twice, once for each flag, and abTestInfo takes whatever
     * FullscreenConstants holds at that moment.
     */
    suspend fun buildSnapshot(purchase: Purchase): AdRequestContext {
        return AdRequestContext(
            purchase = purchase,
            sessionId = profileRepo.sessionId(),
            isTest = InitSettingsReader.read(FullscreenConstants.initSettings).isTest,
            isDebug = InitSettingsReader.read(FullscreenConstants.initSettings).isDebug,
            consent = consentRepo.load(),
            deviceInfo = deviceInfo,
            sessionConfig = sessionConfig.properties.get(),
            snapshot = metricsSource.collect(),
            requestContext = eventFactory.provide(Snapshot.EventType2.SDK_EVENT),
            abTestInfo = FullscreenConstants.abTests
        )
    }
}
