/*
 * Shows a native ad fetched by autorefresh in the native container, on the context currently held
 * by contextHolder. On success it marks the ad shown, reports load and show to the listener and
 * passes the result to native.handleResult. On failure it destroys the ad and schedules the next
 * refresh if an interval is set.
 */
package com.drabenex.xmediator.core.api

import com.drabenex.xmediator.core.domain.core.Either
import com.drabenex.xmediator.core.domain.native_.NativeAd
import com.drabenex.xmediator.core.utils.logging.Level
import com.weldedor.android.xmediator.core.internal.NativeShowParams
import com.weldedor.android.xmediator.core.internal.toLoadResult
import kotlinx.coroutines.withContext

class ShowAutorefreshCoroutine(
    private val native: Native,
    private val nativeAd: NativeAd,
    private val htItem: NativeShowParams,
    private val autorefreshListener: Native.AutorefreshListener,
) {
    suspend fun run() =
        withContext(native.contextHolder.contextFlow.value) {
            // Clears the previous ad's views before drawing the new one; with a null container the
            // safe call does nothing and the next check stops.
            native.viewHolder.container?.removeAllViews()
            val viewable = native.viewHolder.container
            if (viewable == null) {
                native.log(Level.ERROR) { containerMissingMessage() }
                // With nowhere to render, the fetched ad is destroyed and nothing is rescheduled.
                nativeAd.destroy()
                return@withContext
            }
            when (
                val result = nativeAd.show(
                    viewable,
                    htItem.configuration,
                    htItem.placementId,
                    native.listener
                )
            ) {
                is Either.Success -> {
                    native.log(Level.INFO) { successMessage(htItem) }
                    // The order is: mark shown, onLoaded with the converted load result, onShowed,
                    // then handleResult.
                    autorefreshListener.markShown(nativeAd)
                    native.listener?.onLoaded(result.value.result.toLoadResult())
                    native.listener?.onShowed()
                    native.handleResult(result.value)
                }
                is Either.Error -> {
                    native.logger.log(Level.INFO) { failureMessage(htItem, result) }
                    nativeAd.destroy()
                    // The container is read again because the retry is scheduled on this view; if
                    // it is gone, autorefresh stops here.
                    val refreshView = native.viewHolder.container
                    if (refreshView == null) {
                        native.log(Level.ERROR) { viewableMissingMessage() }
                        return@withContext
                    }
                    // A null refreshInterval means a failed show schedules no further refresh.
                    native.refreshInterval?.let {
                        native.autorefreshHandler.scheduleRefresh(it, refreshView)
                    }
                }
            }
        }

    private fun containerMissingMessage(): String {
        return "Show autorefresh failed. Container is null"
    }

    private fun viewableMissingMessage(): String {
        return "Cannot reconfigure autorefresh. Viewable is null"
    }

    private fun successMessage(htItem: NativeShowParams): String =
        "Show autorefresh success. { layout: ${htItem.configuration.layout} }"

    /**
     * This is only called from the Error branch, so the cast to Either.Error always succeeds
     * there.
     */
    private fun failureMessage(htItem: NativeShowParams, result: Either<*, *>) =
        "Show autorefresh failure. { layout: ${htItem.configuration.layout}, error: ${(result as Either.Error).error} }"
}
