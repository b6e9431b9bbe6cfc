/*
 * The X3M main menu's contract before the SDK is initialized: no network under test, no testing
 * tools, and actions that do nothing.
 */
package com.weldedor.android.xmediator.core.debuggingsuite.main.presentation

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flowOf

internal class MainMenuNotInitialized : MainMenuContract {
    override val selectedNetwork: Flow<String?> = flowOf(null)
    override val showTestingTools: Flow<Boolean> = flowOf(false)

    override fun onFinishTestClicked() = Unit

    override fun onCleared() = Unit
}
