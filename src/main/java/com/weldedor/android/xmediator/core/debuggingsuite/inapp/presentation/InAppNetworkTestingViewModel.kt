/*
 * Backs an in-app screen for choosing one network to test. On creation it collects the testable
 * networks and, for each emission, re-reads the saved selection before publishing the list.
 * `networks` maps that list to UI rows whose selected flag comes from the saved name. Picking a
 * row by index saves that network and emits Exit, while stopTest clears the saved choice and also
 * emits Exit. All work runs on one scope that onCleared cancels.
 */
package com.weldedor.android.xmediator.core.debuggingsuite.inapp.presentation

import kotlin.coroutines.CoroutineContext
import com.drabenex.xmediator.core.utils.logging.Category
import com.drabenex.xmediator.core.utils.logging.XMediatorLogger
import com.weldedor.android.xmediator.core.debuggingsuite.inapp.domain.action.ClearSelectedNetwork
import com.weldedor.android.xmediator.core.debuggingsuite.inapp.domain.action.GetSelectedNetwork
import com.weldedor.android.xmediator.core.debuggingsuite.inapp.domain.action.GetTestableNetworks
import com.weldedor.android.xmediator.core.debuggingsuite.inapp.domain.action.SaveSelectedNetwork
import com.weldedor.android.xmediator.core.debuggingsuite.shared.domain.NetworkStatus
import com.weldedor.android.xmediator.core.internal.DispatcherProvider
import kotlinx.coroutines.CoroutineExceptionHandler
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.cancel
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.launch

internal class InAppNetworkTestingViewModel(
    private val getTestableNetworks: GetTestableNetworks,
    private val getSelectedNetwork: GetSelectedNetwork,
    private val saveSelectedNetwork: SaveSelectedNetwork,
    private val clearSelectedNetwork: ClearSelectedNetwork,
    private val scope: CoroutineScope = CoroutineScope(
        SupervisorJob() + (DispatcherProvider().defaultDispatcher.value as CoroutineContext),
    ),
) : InAppNetworkTestingContract {

    /**
     * Read inside toUI when the list is mapped; it is set before networkState changes, so each
     * mapped list sees the name saved at that emission.
     */
    private var selectedNetworkName: String? = null

    private val networkState = MutableStateFlow<List<NetworkStatus.Successful>>(emptyList())
    private val networksFlow: Flow<List<NetworkUI>> = networkState.map { toUI(it) }
    private val navigationChannel = MutableSharedFlow<Navigation>()
    private val navigationFlow: Flow<Navigation> = navigationChannel
    /**
     * Discards every exception from launched coroutines, so a failed save or clear ends silently
     * without emitting Exit.
     */
    private val exceptionHandler = CoroutineExceptionHandler { _, _ -> }

    init {
        scope.launch(exceptionHandler) {
            getTestableNetworks.execute().collect {
                // Must come before the state update below, or the mapping would flag the
                // previously saved network.
                selectedNetworkName = getSelectedNetwork.execute()
                networkState.value = it
            }
        }
    }

    private fun toUI(list: List<NetworkStatus.Successful>): List<NetworkUI> =
        list.map { item ->
            NetworkUI(
                id = item.id,
                name = item.name,
                isSelected = item.name == selectedNetworkName,
            )
        }

    override fun getNavigation(): Flow<Navigation> = navigationFlow

    override fun getNetworks(): Flow<List<NetworkUI>> = networksFlow

    override fun onCleared() {
        // After this, later launch calls start nothing, so the instance cannot be reused.
        scope.cancel()
    }

    override fun onNetworkSelected(index: Int) {
        scope.launch(exceptionHandler) {
            // The index refers to the latest emitted list; an out-of-range index throws here, so
            // nothing is saved.
            val network = networkState.value[index]
            saveSelectedNetwork.execute(network)
            // With no replay or buffer, an Exit emitted while nothing collects navigation is lost.
            navigationChannel.emit(Navigation.Exit)
            XMediatorLogger.info(Category.debuggingSuite) {
                "In-App Network Test: Selected network $network"
            }
        }
    }

    override fun stopTest() {
        scope.launch(exceptionHandler) {
            clearSelectedNetwork.execute()
            navigationChannel.emit(Navigation.Exit)
            XMediatorLogger.info(Category.debuggingSuite) {
                "In-App Network Test: Stopped test"
            }
        }
    }
}
