/*
 * Publishes the partner networks grouped by consent for the CMP vendor list.
 */
package com.weldedor.android.xmediator.core.debuggingsuite.privacy.cmp.view

import com.weldedor.android.xmediator.core.debuggingsuite.privacy.domain.NetworksConsent
import com.weldedor.android.xmediator.core.debuggingsuite.privacy.domain.action.GetNetworksConsent
import com.weldedor.android.xmediator.core.internal.DispatcherProvider
import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.cancel
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.launch

internal class CMPVendorsViewModel(
    getNetworksConsent: GetNetworksConsent,
    private val scope: CoroutineScope = CoroutineScope(DispatcherProvider().defaultDispatcher.value as CoroutineContext),
) {
    private val state = MutableStateFlow<NetworksConsent>(NetworksConsent.NotAvailable)
    val networksConsent: Flow<NetworksConsent> = state

    init {
        scope.launch { getNetworksConsent.execute().collect { state.value = it } }
    }

    fun onCleared() {
        scope.cancel()
    }
}
