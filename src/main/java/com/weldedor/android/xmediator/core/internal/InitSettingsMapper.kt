/*
 * Works out the modes the SDK runs in from the app's InitSettings: test mode follows the settings
 * unless the debugging suite's developer override says otherwise; verbose follows the settings.
 */
package com.weldedor.android.xmediator.core.internal

import com.drabenex.xmediator.core.api.entities.InitSettings
import com.weldedor.android.xmediator.core.debuggingsuite.debug.DeveloperSettingsHelper

internal object InitSettingsMapper {

    data class InitConfig(val test: Boolean, val verbose: Boolean)

    fun map(settings: InitSettings): InitConfig =
        InitConfig(
            test = DeveloperSettingsHelper.getOverrideTestMode() ?: settings.test,
            verbose = settings.verbose,
        )
}
