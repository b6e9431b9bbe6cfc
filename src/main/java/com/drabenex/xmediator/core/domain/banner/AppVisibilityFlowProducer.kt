/*
 * The producer block of the app-visibility flow: it runs AppVisibilityFlowCoroutine on the flow's
 * channel, so each collector gets the current visibility and then every change.
 */
package com.drabenex.xmediator.core.domain.banner

import androidx.lifecycle.LifecycleOwner
import com.weldedor.android.xmediator.core.internal.AppVisibility
import com.weldedor.android.xmediator.core.internal.AppVisibilityMonitor
import kotlinx.coroutines.channels.ProducerScope

internal class AppVisibilityFlowProducer(
    private val lifecycleOwner: LifecycleOwner,
    private val monitor: AppVisibilityMonitor,
) : suspend (ProducerScope<AppVisibility>) -> Unit {

    override suspend fun invoke(producerScope: ProducerScope<AppVisibility>) {
        AppVisibilityFlowCoroutine(lifecycleOwner, monitor).collect(producerScope)
    }
}
