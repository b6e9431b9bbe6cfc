/*
 * Publishes the SDK initialization status and the list of A/B tests as flows for the debugging
 * screen. On creation it starts collecting the status from the supplied scope, mirrors each value,
 * and loads the tests whenever the status becomes Succeeded. Forcing or resetting a group runs the
 * matching use case and then reloads the list, so observers see the change. Until the first
 * emission the flows hold SdkNotInitialized and an empty list.
 */
package com.weldedor.android.xmediator.core.debuggingsuite.loomit.abtests.presentation

import kotlin.coroutines.CoroutineContext
import com.weldedor.android.xmediator.core.debuggingsuite.loomit.abtests.domain.action.ForceABTestGroup
import com.weldedor.android.xmediator.core.debuggingsuite.loomit.abtests.domain.action.GetABTests
import com.weldedor.android.xmediator.core.debuggingsuite.loomit.abtests.domain.action.ResetABTestGroup
import com.weldedor.android.xmediator.core.debuggingsuite.loomit.report.domain.action.GetInitializationStatus
import com.weldedor.android.xmediator.core.debuggingsuite.shared.domain.model.InitializationStatus
import com.weldedor.android.xmediator.core.internal.DispatcherProvider
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.launch

internal class ABTestViewModel(
    private val initStatusUseCase: GetInitializationStatus,
    private val getABTestsUseCase: GetABTests,
    private val forceGroupUseCase: ForceABTestGroup,
    private val resetGroupUseCase: ResetABTestGroup,
    scope: CoroutineScope = CoroutineScope(DispatcherProvider().defaultDispatcher.value as CoroutineContext)
) : ABTestContract {

    private val abTestsState = MutableStateFlow<List<ABTestUI>>(emptyList())
    override fun getAbTests(): Flow<List<ABTestUI>> = abTestsState

    /**
     * Seeds the flow so collectors get a value before the use case emits anything.
     */
    private val initStatusState = MutableStateFlow<InitializationStatus>(InitializationStatus.SdkNotInitialized)
    override fun getInitializationStatus(): Flow<InitializationStatus> = initStatusState

    private var statusJob: Job? = null

    init {
        statusJob = scope.launch {
            initStatusUseCase.execute().collect { status ->
                initStatusState.value = status
                // Any other status leaves the last loaded list in place, and every new Succeeded
                // emission triggers another reload.
                if (status == InitializationStatus.Succeeded) {
                    fetchABTests()
                }
            }
        }
    }

    private suspend fun fetchABTests() {
        // Replaces the whole list at once; a list equal to the current one is not re-emitted by
        // the state flow.
        getABTestsUseCase.execute().let { abTestsState.value = it }
    }

    override suspend fun forceGroup(testId: Int, selectedGroupName: String) {
        forceGroupUseCase.execute(testId, selectedGroupName)
        // The reload runs only after the use case returns, so the new list includes the forced
        // group.
        fetchABTests()
    }

    override suspend fun resetABTest(testId: Int) {
        resetGroupUseCase.execute(testId)
        fetchABTests()
    }

    override fun onCleared() {
        statusJob?.cancel()
    }
}
