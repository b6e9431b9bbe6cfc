/*
 * Makes the wrappers of the native ads of each placement, which report to the notifier and retry
 * failed loads with the SDK's backoff, waiting for connectivity through the gate.
 */
package com.weldedor.android.xmediator.core.nativeads

import com.drabenex.xmediator.core.utils.shortUuid
import com.weldedor.android.xmediator.core.internal.AppConfigs
import com.weldedor.android.xmediator.core.internal.AppVisibilityAwareTimer
import com.weldedor.android.xmediator.core.internal.ConnectivityGate
import com.weldedor.android.xmediator.core.internal.RetryLoader
import java.util.UUID
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob

internal class NativeWrapperFactory(
    private val notifier: NativeEventNotifier,
    private val connectivityGate: ConnectivityGate,
) {
    fun create(placementId: String): NativeWrapper {
        val timer = AppVisibilityAwareTimer(
            CoroutineScope(SupervisorJob() + Dispatchers.Default),
            "native-retry",
            UUID.randomUUID().shortUuid(),
            connectivityGate,
        )
        return NativeWrapper(notifier, placementId, RetryLoader(AppConfigs.requestRetryBackoff, timer))
    }
}
