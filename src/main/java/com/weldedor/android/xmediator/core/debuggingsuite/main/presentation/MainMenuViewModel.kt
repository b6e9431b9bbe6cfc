/*
 * Drives the debugging suite's main menu state: which network is selected for an in-app test, and
 * whether the testing tools entry is shown. Both values live in state flows that coroutines
 * launched at construction fill in, so subscribers first see null and false until those coroutines
 * publish. onFinishTestClicked clears the selected network on the same scope and then logs it.
 * onCleared cancels that scope along with every job on it.
 */
package com.weldedor.android.xmediator.core.debuggingsuite.main.presentation

import kotlin.coroutines.CoroutineContext
import com.drabenex.xmediator.core.utils.logging.Category
import com.drabenex.xmediator.core.utils.logging.XMediatorLogger
import com.weldedor.android.xmediator.core.debuggingsuite.inapp.domain.action.ClearSelectedNetwork
import com.weldedor.android.xmediator.core.debuggingsuite.inapp.domain.action.GetSelectedNetwork
import com.weldedor.android.xmediator.core.debuggingsuite.testingtools.domain.action.GetAvailableTools
import com.weldedor.android.xmediator.core.internal.DispatcherProvider
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.cancel
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.launch

internal class MainMenuViewModel(
    private val selectedNetworkAction: GetSelectedNetwork,
    private val availableToolsAction: GetAvailableTools,
    private val clearNetworkAction: ClearSelectedNetwork,
    private val scope: CoroutineScope = CoroutineScope(DispatcherProvider().defaultDispatcher.value as CoroutineContext)
) : MainMenuContract {

    private val selectedNetworkState = MutableStateFlow<String?>(null)
    private val selectedNetworkFlow = selectedNetworkState
    private val showTestingToolsState = MutableStateFlow(false)
    private val showTestingToolsFlow = showTestingToolsState

    override val selectedNetwork: Flow<String?>
        get() = selectedNetworkFlow
    override val showTestingTools: Flow<Boolean>
        get() = showTestingToolsFlow

    init {
        scope.launch {
            selectedNetworkAction.executeAsFlow().collect {
                selectedNetworkState.value = it
            }
        }
        // This runs apart from the network collection above, so a slow tool lookup never holds
        // back network updates. The entry shows only when at least one tool is returned.
        scope.launch {
            showTestingToolsState.value = availableToolsAction.execute().isNotEmpty()
        }
    }

    override fun onCleared() {
        scope.cancel()
    }

    override fun onFinishTestClicked() {
        scope.launch {
            clearNetworkAction.execute()
            // This is logged only after execute returns, so if the clear throws, no log line is
            // written.
            XMediatorLogger.info(Category.debuggingSuite) { "Menu - Stopped In-App Test" }
        }
    }
}
