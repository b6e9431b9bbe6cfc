/*
 * Each call combines the fixed consent flags, the stored device info and the holder's current user
 * properties with freshly provided device info into one UserPropertiesState.
 */
package com.weldedor.android.xmediator.core.internal

internal class UserPropertiesLoader(
    val consent: Boolean,
    val restricted: Boolean,
    val deviceInfo: ConsentSettings,
    val deviceInfoProvider: DeviceInfoProvider2,
    val userPropertiesHolder: UserPropertiesHolder
) {

    suspend fun loadUserProperties(): UserPropertiesState {
        val providedDeviceInfo = deviceInfoProvider.provide()
        return UserPropertiesState(consent, restricted, userPropertiesHolder.userProperties.get(), deviceInfo, providedDeviceInfo)
    }
}
