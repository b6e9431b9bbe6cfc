/*
 * What the X3M integration report shows: nothing before the SDK's init answer, a failure after a
 * failed init, or the partners whose adapters were found and those that are missing.
 */
package com.weldedor.android.xmediator.core.debuggingsuite.loomit.report.domain

import com.weldedor.android.xmediator.core.debuggingsuite.shared.domain.NetworkStatus

sealed class NetworkInfo {
    object SdkNotInitialized : NetworkInfo()

    object Failed : NetworkInfo()

    data class Success(
        val successAdapters: List<NetworkStatus.Successful>,
        val missingAdapters: List<NetworkStatus.MissingAdapter>,
    ) : NetworkInfo() {
        fun hasNoAdapters(): Boolean = successAdapters.isEmpty() && missingAdapters.isEmpty()
    }
}
