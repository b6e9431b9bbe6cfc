/*
 * Feeds the Loomit main menu its A/B-test banner: on each resume it looks up the forced test,
 * with a loading flag up while it does; a reset unforces the test and looks again.
 */
package com.weldedor.android.xmediator.core.debuggingsuite.loomit.main.presentation

import com.weldedor.android.xmediator.core.debuggingsuite.loomit.abtests.domain.action.ResetABTestGroup
import com.weldedor.android.xmediator.core.debuggingsuite.loomit.main.domain.GetABTestWithForcedGroupsAction
import com.weldedor.android.xmediator.core.debuggingsuite.main.presentation.ForcedABTestUI
import com.weldedor.android.xmediator.core.internal.DispatcherProvider
import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.cancel
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.launch

internal class LoomitMainMenuViewModel(
    private val getForcedABTest: GetABTestWithForcedGroupsAction,
    private val resetABTestGroup: ResetABTestGroup,
    private val scope: CoroutineScope = CoroutineScope(DispatcherProvider().defaultDispatcher.value as CoroutineContext),
) : LoomitMainMenuContract {

    private val forcedAbTestState = MutableStateFlow<ForcedABTestUI?>(null)
    private val loadingState = MutableStateFlow(false)

    override fun getForcedAbTest(): Flow<ForcedABTestUI?> = forcedAbTestState

    override fun isLoading(): Flow<Boolean> = loadingState

    override fun onResume() {
        scope.launch { refresh() }
    }

    override suspend fun resetABTest(i: Int) {
        resetABTestGroup.execute(i)
        refresh()
    }

    override fun onCleared() {
        scope.cancel()
    }

    private suspend fun refresh() {
        loadingState.value = true
        forcedAbTestState.value = getForcedABTest.execute()
        loadingState.value = false
    }
}
