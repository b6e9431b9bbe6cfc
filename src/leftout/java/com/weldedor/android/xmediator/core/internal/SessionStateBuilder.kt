/*
 * Builds an InitRequest from its injected collaborators: the current session id, user properties,
 * device info, instance, consent state, an SDK event snapshot, session stats and A/B test
 * debugging data. The consent state is collected once. Before it goes into the request, each of
 * six consent fields is logged if it is non-null, with an info line saying the field is present
 * and a debug line with its contents. The builder holds only read-only references and no mutable
 * state, so each call to buildSessionState queries every source again.
 */
package com.weldedor.android.xmediator.core.internal

import com.drabenex.xmediator.core.utils.logging.Category
import com.drabenex.xmediator.core.utils.logging.XMediatorLogger
import com.weldedor.android.xmediator.core.debuggingsuite.loomit.abtests.domain.ABTestService

internal class SessionStateBuilder(
    @Suppress("LongParameterList") private val enabled: Boolean,
    private val verbose: Boolean,
    private val config: ConsentSettings,
    private val settings: DeviceInfoProvider,
    private val provider: InstanceProvider,
    private val collector: EventCollector,
    private val userProperties: UserPropertiesHolder,
    private val appInfo: SessionManager,
    private val eventFactory: SnapshotProvider,
    private val statsProvider: SessionProvider,
    private val abTestService: ABTestService,
) {
    /**
     * Kotlin evaluates the arguments in the order they are written, so consent is collected and
     * logged after the device info and instance lookups and before the SDK event snapshot is
     * taken.
     */
    suspend fun buildSessionState(): InitRequest = InitRequest(
        sessionId = appInfo.currentSession.sessionId,
        enabled = enabled,
        verbose = verbose,
        userProperties = userProperties.provider.get(),
        config = config,
        infoDevice = settings.getDeviceInfo(),
        instance = provider.get(),
        consentState = collector.collect().also {
            // also returns the same ConsentState it received, so logging never alters what is
            // stored as consentState; null fields produce no log lines at all.
            logGdprApplies(it)
            logTcfString(it)
            logUsPrivacyString(it)
            logAddtlConsent(it)
            logGppString(it)
            logGppSectionId(it)
        },
        sdkEvent = eventFactory.provide(Snapshot.EventType.SDK_EVENT),
        sessionStats = statsProvider.session,
        ab = abTestService.getDebugging(),
    )

    private companion object {
        fun logGdprApplies(consentState: ConsentState) {
            // The info message only reports presence, while the debug message carries the raw
            // value; both are passed as lambdas, so the logger decides whether the text is built.
            consentState.consent.gdprApplies?.let { gdprApplies ->
                XMediatorLogger.info(Category.consent) { "IABTCF_gdprApplies is present" }
                XMediatorLogger.debug(Category.consent) { "IABTCF_gdprApplies contents: $gdprApplies" }
            }
        }

        fun logGppSectionId(consentState: ConsentState) {
            consentState.consent.gppSectionId?.let { gppSectionId ->
                XMediatorLogger.info(Category.consent) { "IABGPP_gppSectionId is present" }
                XMediatorLogger.debug(Category.consent) { "IABGPP_gppSectionId contents: $gppSectionId" }
            }
        }

        fun logGppString(consentState: ConsentState) {
            consentState.consent.gppString?.let { gppString ->
                XMediatorLogger.info(Category.consent) { "IABGPP_gppString is present" }
                XMediatorLogger.debug(Category.consent) { "IABGPP_gppString contents: $gppString" }
            }
        }

        fun logTcfString(consentState: ConsentState) {
            consentState.consent.tcfString?.let { tcString ->
                XMediatorLogger.info(Category.consent) { "IABTCF_TCString is present" }
                XMediatorLogger.debug(Category.consent) { "IABTCF_TCString contents: $tcString" }
            }
        }

        fun logUsPrivacyString(consentState: ConsentState) {
            consentState.consent.usPrivacyString?.let { usPrivacyString ->
                XMediatorLogger.info(Category.consent) { "IABUSPrivacy_String is present" }
                XMediatorLogger.debug(Category.consent) { "IABUSPrivacy_String contents: $usPrivacyString" }
            }
        }

        fun logAddtlConsent(consentState: ConsentState) {
            consentState.consent.addtlConsent?.let { addtlConsent ->
                XMediatorLogger.info(Category.consent) { "IABTCF_AddtlConsent is present" }
                XMediatorLogger.debug(Category.consent) { "IABTCF_AddtlConsent contents: $addtlConsent" }
            }
        }
    }
}
