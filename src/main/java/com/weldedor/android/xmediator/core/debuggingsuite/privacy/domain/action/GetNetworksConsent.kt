/*
 * The partner networks grouped by consent, again each time the suite's state changes.
 */
package com.weldedor.android.xmediator.core.debuggingsuite.privacy.domain.action

import com.weldedor.android.xmediator.core.debuggingsuite.privacy.domain.NetworksConsent
import com.weldedor.android.xmediator.core.debuggingsuite.privacy.domain.NetworksConsentService
import kotlinx.coroutines.flow.Flow

internal class GetNetworksConsent(private val networkConsentService: NetworksConsentService) {
    fun execute(): Flow<NetworksConsent> = networkConsentService.observe()
}
