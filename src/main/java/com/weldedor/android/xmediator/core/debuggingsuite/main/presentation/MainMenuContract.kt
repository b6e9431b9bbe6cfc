/*
 * What the X3M main menu observes: the network under in-app test and whether testing tools exist;
 * and what it reports back: the test stopped, the screen gone.
 */
package com.weldedor.android.xmediator.core.debuggingsuite.main.presentation

import kotlinx.coroutines.flow.Flow

internal interface MainMenuContract {
    val selectedNetwork: Flow<String?>
    val showTestingTools: Flow<Boolean>

    fun onFinishTestClicked()

    fun onCleared()
}
