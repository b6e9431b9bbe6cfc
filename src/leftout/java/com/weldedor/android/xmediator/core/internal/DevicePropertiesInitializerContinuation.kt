/*
 * When the device-properties toggle is on, this replaces rules with a value built from baseRules
 * and defaultRule. It then runs the device-properties init action on the context from Dispatchers.Default and
 * starts storing the advertising id.
 */
package com.weldedor.android.xmediator.core.internal

import android.app.Activity
import android.app.Application
import com.drabenex.xmediator.core.utils.XMediatorToggles
import kotlinx.coroutines.coroutineScope
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import kotlinx.coroutines.Dispatchers

internal class DevicePropertiesInitializerContinuation(
    private val activity: Activity,
    private val initializer: DefaultSettingsInitializer,
) {
    suspend operator fun invoke(): Unit = coroutineScope {
        if (!XMediatorToggles.devicePropertiesEnabled) return@coroutineScope

        val newRule = defaultRule
        val application = activity.applicationContext as Application
        rules = baseRules.toList() + newRule

        withContext(Dispatchers.Default) {
            DevicePropertiesInitAction(application, null).invoke(this, null)
        }

        // This is launched as a child after the init action completes. coroutineScope still waits
        // for it before invoke returns.
        launch {
            ActivityDevicePropertiesContinuation(initializer, activity).invoke()
        }
    }
}
