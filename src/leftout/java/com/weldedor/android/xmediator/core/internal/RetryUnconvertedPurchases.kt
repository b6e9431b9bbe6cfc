/*
 * Launches the unconverted-purchase retry from the initialization context in a caller-supplied
 * scope and returns its job.
 */
package com.weldedor.android.xmediator.core.internal

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch

class RetryUnconvertedPurchases(
    val context: InitializationContext,
) {
    fun initialize(
        scope: CoroutineScope,
    ): Job {
        return scope.launch {
            context.unconvertedPurchasesRetry.execute()
        }
    }
}
