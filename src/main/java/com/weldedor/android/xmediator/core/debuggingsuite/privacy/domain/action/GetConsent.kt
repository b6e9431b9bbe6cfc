/*
 * Turns the debugging suite's initialization status stream into a stream of privacy consent
 * snapshots. Every status other than SdkNotInitialized triggers a fresh read of the privacy status
 * source and the consent repository, so each value reflects the moment that status was emitted.
 */
package com.weldedor.android.xmediator.core.debuggingsuite.privacy.domain.action

import com.weldedor.android.xmediator.core.debuggingsuite.privacy.domain.Consent
import com.weldedor.android.xmediator.core.debuggingsuite.shared.domain.model.InitializationStatus
import com.weldedor.android.xmediator.core.debuggingsuite.shared.domain.repository.DebuggingSuiteRepository
import com.weldedor.android.xmediator.core.internal.ConsentRepository
import com.weldedor.android.xmediator.core.internal.PrivacyStatusSource
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.filter
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.onEmpty

internal class GetConsent(
    private val repository: DebuggingSuiteRepository,
    private val consentInformationSource: ConsentRepository,
    private val privacyStatusSource: PrivacyStatusSource,
) {

    fun execute(): Flow<Consent> {
        // Each emission that passes the filter rebuilds the whole Consent, so repeated statuses
        // cause repeated reads rather than reusing an earlier snapshot.
        return repository.getInitializationStatus().filter { it != InitializationStatus.SdkNotInitialized }.map {
            Consent(
                // -1 means the GDPR status is not set
                privacyStatusSource.gdprStatus().takeIf { it != -1 },
                privacyStatusSource.gdprAnyResponse(),
                privacyStatusSource.doNotSell(),
                privacyStatusSource.ccpa(),
                privacyStatusSource.childDirected(),
                privacyStatusSource.underAgeOfConsent(),
                consentInformationSource.fetchConsent(),
                consentInformationSource.getStoredConsent(),
            )
        }.onEmpty {
            Consent.notAvailable()
        }
    }
}
