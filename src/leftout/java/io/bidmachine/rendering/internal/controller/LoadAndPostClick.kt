/*
 * Looks up a content item by key, checks its type and passes it, with the URL result and click
 * data, to a click action run on the UI thread.
 */
package io.bidmachine.rendering.internal.controller

import io.bidmachine.rendering.model.ClickData
import io.bidmachine.rendering.utils.UiUtils
import io.bidmachine.util.ProcessUrlResult
import io.bidmachine.util.castOrNull

import kotlinx.coroutines.CoroutineScope

// Resolves the item for [key], casts it to [type] and posts the click handling to the UI thread.
internal class LoadAndPostClick(
    private val controller: ContentController,
    private val key: String,
    private val source: String,
    private val type: Class<*>,
    private val result: ProcessUrlResult,
    private val click: ClickData
) : suspend CoroutineScope.() -> Unit {

    override suspend operator fun invoke(scope: CoroutineScope) {
        // A missing item reports the source and key, then returns without posting anything.
        val element = controller.findItem(key) ?: return controller.reportMissing(source, key)
        // A type mismatch reports the expected simple name and also stops.
        val instance = castOrNull(type, element) ?: return controller.reportWrongType(source, key, type.simpleName)
        UiUtils.runOnUiThread(PostClickAction(instance, scope, result, click))
    }

}
