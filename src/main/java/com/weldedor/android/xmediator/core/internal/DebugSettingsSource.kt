/*
 * The test and verbose modes the SDK runs with now, as the user-info screen reports them.
 */
package com.weldedor.android.xmediator.core.internal

internal fun interface DebugSettingsSource {
    fun currentSettings(): InitSettingsMapper.InitConfig
}
