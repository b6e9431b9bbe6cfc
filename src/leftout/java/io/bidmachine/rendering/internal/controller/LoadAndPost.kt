package io.bidmachine.rendering.internal.controller

import io.bidmachine.rendering.utils.UiUtils
import io.bidmachine.util.castOrNull

import kotlinx.coroutines.CoroutineScope

// Resolves the item for [key], casts it to [type] and posts the action to the UI thread.
internal class LoadAndPost(
    private val controller: ContentController,
    private val key: String,
    private val source: String,
    private val type: Class<*>
) : suspend CoroutineScope.() -> Unit {

    override suspend operator fun invoke(scope: CoroutineScope) {
        // A missing item is reported against source and key, and the action is never posted.
        val element = controller.findItem(key) ?: return controller.reportMissing(source, key)
        // A wrong-typed item is reported by the type's simple name; nothing is posted.
        val instance = castOrNull(type, element) ?: return controller.reportWrongType(source, key, type.simpleName)
        UiUtils.runOnUiThread(PostAction(instance, scope))
    }

}
