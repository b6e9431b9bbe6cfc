package io.bidmachine.rendering.internal.controller

import io.bidmachine.rendering.model.animation.AnimationParams
import io.bidmachine.rendering.utils.UiUtils
import io.bidmachine.util.castOrNull

import kotlinx.coroutines.CoroutineScope

// Resolves the item for [key], casts it to [type] and posts the animation to the UI thread;
// [onMissing] runs when the item can't be used.
internal class LoadAndAnimate(
    private val controller: ContentController,
    private val key: String,
    private val source: String,
    private val onMissing: () -> Unit,
    private val type: Class<*>,
    private val animation: AnimationParams,
    private val onComplete: () -> Unit
) : suspend CoroutineScope.() -> Unit {

    /**
     * Every exit path ends in a report or a posted animation, so a failed lookup is never silent.
     */
    override suspend operator fun invoke(scope: CoroutineScope) {
        // The failure is reported first, then onMissing runs, so the caller is told in either
        // failure case.
        val element = controller.findItem(key) ?: return run {
            controller.reportMissing(source, key)
            onMissing()
        }
        val instance = castOrNull(type, element) ?: return run {
            controller.reportWrongType(source, key, type.simpleName)
            onMissing()
        }
        // onMissing is handed on as well; onComplete is never called here, only passed through.
        UiUtils.runOnUiThread(AnimateAction(instance, scope, onMissing, animation, onComplete))
    }

}
