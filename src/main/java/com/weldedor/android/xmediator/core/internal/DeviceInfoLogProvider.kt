/*
 * Gathers the device details sent with the SDK's logs: device type (phone or tablet), OS version,
 * country and language of the current locale, maker and model, the kind of network in use, the
 * SDK's own identifier (xifa) and the advertising id, when one is known.
 */
package com.weldedor.android.xmediator.core.internal

import android.app.Application
import android.content.res.Configuration
import android.net.ConnectivityManager
import android.net.NetworkCapabilities
import android.os.Build
import java.util.Locale

internal class DeviceInfoLogProvider(
    private val application: Application,
    private val xifaProvider: SuspendActionSource,
    private val advertisingId: () -> String?,
) : SuspendableTask {

    override suspend fun run(): DeviceInfoLogDTO {
        val locale = Locale.getDefault()
        return DeviceInfoLogDTO(
            deviceType = if (isTablet()) "tablet" else "phone",
            osVersion = Build.VERSION.RELEASE ?: "",
            country = locale.country,
            language = locale.language,
            make = Build.MANUFACTURER ?: "",
            model = Build.MODEL ?: "",
            connectionType = connectionType(),
            xifa = xifaProvider.getId(),
            ifa = advertisingId().orEmpty(),
        )
    }

    private fun isTablet(): Boolean =
        application.resources.configuration.smallestScreenWidthDp >= TABLET_MIN_WIDTH_DP &&
            application.resources.configuration.smallestScreenWidthDp != Configuration.SMALLEST_SCREEN_WIDTH_DP_UNDEFINED

    private fun connectionType(): String {
        val manager = application.getSystemService(ConnectivityManager::class.java) ?: return "unknown"
        val capabilities = manager.getNetworkCapabilities(manager.activeNetwork) ?: return "none"
        return when {
            capabilities.hasTransport(NetworkCapabilities.TRANSPORT_WIFI) -> "wifi"
            capabilities.hasTransport(NetworkCapabilities.TRANSPORT_CELLULAR) -> "cellular"
            capabilities.hasTransport(NetworkCapabilities.TRANSPORT_ETHERNET) -> "ethernet"
            else -> "other"
        }
    }

    private companion object {
        const val TABLET_MIN_WIDTH_DP = 600
    }
}
