/*
 * Coroutine exception handler for banner work. Exceptions that reach it are logged as errors under
 * the banner tag.
 */
package com.drabenex.xmediator.core.api

import com.drabenex.xmediator.core.utils.logging.XMediatorLogger
import com.drabenex.xmediator.core.utils.logging.Category
import kotlin.coroutines.AbstractCoroutineContextElement
import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.CoroutineExceptionHandler

/**
 * The constructor only accepts CoroutineExceptionHandler.Key, so this element always occupies the
 * handler slot of a coroutine context.
 */
internal class BannerExceptionHandler(key: CoroutineExceptionHandler.Key) : AbstractCoroutineContextElement(key), CoroutineExceptionHandler {
    override fun handleException(context: CoroutineContext, exception: Throwable) {
        // ExceptionLogMessage defers building the text until the logger asks for it.
        XMediatorLogger.error(Category.Banner, ExceptionLogMessage(exception))
    }
}
