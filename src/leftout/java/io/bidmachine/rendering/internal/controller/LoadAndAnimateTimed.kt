package io.bidmachine.rendering.internal.controller

import io.bidmachine.rendering.utils.UiUtils
import io.bidmachine.util.castOrNull

import kotlinx.coroutines.CoroutineScope

// Resolves the item for [key], casts it to [type] and posts the timed action to the UI thread.
internal class LoadAndAnimateTimed(
    private val controller: ContentController,
    private val key: String,
    private val source: String,
    private val type: Class<*>,
    private val timeoutMs: Long,
    private val intervalMs: Long,
    private val rate: Float
) : suspend CoroutineScope.() -> Unit {

    override suspend operator fun invoke(scope: CoroutineScope) {
        // A missing item is reported against source and key, and nothing is posted.
        val element = controller.findItem(key) ?: return controller.reportMissing(source, key)
        val instance = castOrNull(type, element) ?: return controller.reportWrongType(source, key, type.simpleName)
        // timeoutMs, intervalMs and rate are not checked here; they are passed through as given.
        UiUtils.runOnUiThread(AnimateTimedAction(instance, scope, timeoutMs, intervalMs, rate))
    }

}
