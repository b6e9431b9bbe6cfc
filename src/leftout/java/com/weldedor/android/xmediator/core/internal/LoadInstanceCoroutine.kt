/*
 * Starts loading one waterfall instance with two new timers, one from the instance's timeout and
 * one from the global retry policy.
 */
package com.weldedor.android.xmediator.core.internal

import kotlin.time.DurationUnit
import kotlin.time.toDuration

internal class LoadInstanceCoroutine(
    private val loader: AdapterLoader2,
    private val instance: WaterfallInstance2,
    private val request: WaterfallRequest,
) {
    suspend fun run() {
        val customProperties = request.customProperties
        val timeoutTimer = CallbackTimer(instance.configuration.timeout)
        // retryPolicy.timeout is in milliseconds, so 3000 becomes a three-second Duration.
        val retryTimer = CallbackTimer(XMediatorConfig.retryPolicy.timeout.toDuration(DurationUnit.MILLISECONDS))
        loader.loadAdapter(instance, request, timeoutTimer, retryTimer, customProperties)
    }
}
