/*
 * Runs the autorefresh show step on the UI context taken from the Native's context provider, so
 * the view work in AutorefreshShowCoroutine happens there. The call suspends until that step
 * finishes.
 */
package com.drabenex.xmediator.core.api

import com.drabenex.xmediator.core.domain.native_.NativeAd
import com.weldedor.android.xmediator.core.internal.NativeShowRequest
import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.withContext

internal class AutorefreshShowOuterCoroutine(
    private val native: Native,
    private val ad: NativeAd,
    private val showRequest: NativeShowRequest,
    private val listener: Native.AutorefreshListener
) {
    suspend fun invokeSuspend() {
        val context: CoroutineContext = native.contextProvider.uiContext.value
        withContext(context) {
            AutorefreshShowCoroutine(native, ad, showRequest, listener).invokeSuspend(this)
        }
    }
}
