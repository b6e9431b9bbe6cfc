/*
 * Fetches consent information and stores the result back on the same manager.
 */
package com.weldedor.android.xmediator.core.internal

internal class ConsentInformationLoader(private val repository: ConsentInformationManager) {
    suspend fun load() {
        repository.consentInformation = repository.fetchConsent()
    }
}
