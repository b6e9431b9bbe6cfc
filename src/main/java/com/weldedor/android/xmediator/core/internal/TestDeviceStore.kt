/*
 * Whether the mediation server counts this device as a test device, as last reported.
 */
package com.weldedor.android.xmediator.core.internal

internal interface TestDeviceStore {
    suspend fun isTestDevice(): Boolean

    suspend fun setTestDevice(settings: TestDeviceSettings)
}
