/*
 * Holds the latest overall and per-network privacy consent for the debugging suite's privacy
 * screen. Construction immediately launches two collectors in the given scope, each copying every
 * value from its action's flow into a state flow seeded with a not-available placeholder. Callers
 * only see read-only views, and onCleared stops both collectors by cancelling the scope.
 */
package com.weldedor.android.xmediator.core.debuggingsuite.privacy.view

import kotlin.coroutines.CoroutineContext
import com.drabenex.xmediator.core.utils.logging.Category
import com.drabenex.xmediator.core.utils.logging.XMediatorLogger
import com.weldedor.android.xmediator.core.debuggingsuite.privacy.domain.Consent
import com.weldedor.android.xmediator.core.debuggingsuite.privacy.domain.NetworksConsent
import com.weldedor.android.xmediator.core.debuggingsuite.privacy.domain.action.GetConsent
import com.weldedor.android.xmediator.core.debuggingsuite.privacy.domain.action.GetNetworksConsent
import com.weldedor.android.xmediator.core.internal.DispatcherProvider
import kotlinx.coroutines.CoroutineExceptionHandler
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.cancel
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.launch

internal class PrivacySettingsViewModel(
    private val consentAction: GetConsent,
    private val networksConsentAction: GetNetworksConsent,
    private val scope: CoroutineScope = CoroutineScope(SupervisorJob() + (DispatcherProvider().mainDispatcher.value as CoroutineContext)),
) {

    /**
     * Seeded with the not-available value so observers have something to show before the first
     * snapshot arrives; a StateFlow also skips a new value equal to the current one.
     */
    private val consentState: MutableStateFlow<Consent> = MutableStateFlow(Consent.notAvailable())
    private val consentFlow: StateFlow<Consent> = consentState

    private val networksConsentState: MutableStateFlow<NetworksConsent> = MutableStateFlow(NetworksConsent.NotAvailable)
    private val networksConsentFlow: StateFlow<NetworksConsent> = networksConsentState

    fun getConsent(): Flow<Consent> {
        return consentFlow
    }

    fun getNetworksConsent(): Flow<NetworksConsent> {
        return networksConsentFlow
    }

    /**
     * Exceptions from either collector end up here and are logged as warnings with their message
     * and cause instead of being rethrown.
     */
    private val exceptionHandler: CoroutineExceptionHandler = CoroutineExceptionHandler { _, e ->
        XMediatorLogger.warning(Category.debuggingSuite) { "PrivacySettingsViewModel: ${e.message} - ${e.cause}" }
    }

    init {
        scope.launch(exceptionHandler) {
            consentAction.execute().collect { consentState.value = it }
        }
        scope.launch(exceptionHandler) {
            networksConsentAction.execute().collect { networksConsentState.value = it }
        }
    }

    /**
     * After this the state flows keep their last collected values but receive no further updates.
     */
    fun onCleared() {
        scope.cancel()
    }
}
