/*
 * Wraps the initializer's storeAdvertisingId call for one activity as a suspend function.
 */
package com.weldedor.android.xmediator.core.internal

import android.app.Activity

internal class ActivityDevicePropertiesContinuation(
    private val initializer: DefaultSettingsInitializer,
    private val activity: Activity,
) {
    suspend operator fun invoke() {
        initializer.storeAdvertisingId(activity)
    }
}
