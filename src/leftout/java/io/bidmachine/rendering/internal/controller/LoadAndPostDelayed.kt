package io.bidmachine.rendering.internal.controller

import io.bidmachine.rendering.utils.UiUtils
import io.bidmachine.util.castOrNull

import kotlinx.coroutines.CoroutineScope

// Resolves the item for [key], casts it to [type] and posts the delayed action to the UI thread.
internal class LoadAndPostDelayed(
    private val controller: ContentController,
    private val key: String,
    private val source: String,
    private val type: Class<*>,
    private val delay: Long
) : suspend CoroutineScope.() -> Unit {

    override suspend operator fun invoke(scope: CoroutineScope) {
        // A missing item is reported against source and key, and nothing is posted.
        val element = controller.findItem(key) ?: return controller.reportMissing(source, key)
        val instance = castOrNull(type, element) ?: return controller.reportWrongType(source, key, type.simpleName)
        // delay is not checked here and is passed through as given, after both checks pass.
        UiUtils.runOnUiThread(PostDelayedAction(instance, scope, delay))
    }

}
