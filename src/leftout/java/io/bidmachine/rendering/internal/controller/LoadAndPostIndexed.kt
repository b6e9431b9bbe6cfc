package io.bidmachine.rendering.internal.controller

import io.bidmachine.rendering.utils.UiUtils
import io.bidmachine.util.castOrNull

import kotlinx.coroutines.CoroutineScope

// Resolves the item for [key], casts it to [type] and posts the action to the UI thread.
internal class LoadAndPostIndexed(
    private val controller: ContentController,
    private val key: String,
    private val source: String,
    private val type: Class<*>,
    private val index: Int?
) : suspend CoroutineScope.() -> Unit {

    override suspend operator fun invoke(scope: CoroutineScope) {
        // A missing item is reported against source and key, and the action is never posted.
        val element = controller.findItem(key) ?: return controller.reportMissing(source, key)
        val instance = castOrNull(type, element) ?: return controller.reportWrongType(source, key, type.simpleName)
        // index may be null and is passed through unchanged; only a found, correctly typed item is
        // posted.
        UiUtils.runOnUiThread(PostIndexedAction(instance, scope, index))
    }

}
