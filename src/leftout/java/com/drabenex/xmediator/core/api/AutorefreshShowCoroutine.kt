/*
 * Shows a freshly loaded native ad in the holder's current container during an autorefresh cycle.
 * If the show succeeds, it gives the ad to the autorefresh listener, reports the load and the show
 * to the public listener, and tells the Native. If the show fails, or no container exists, it
 * destroys the ad. After a failure it sets up autorefresh again for the container that is present
 * at that time.
 */
package com.drabenex.xmediator.core.api

import com.drabenex.xmediator.core.domain.core.Either
import com.drabenex.xmediator.core.domain.native_.NativeAd
import com.drabenex.xmediator.core.utils.logging.Level
import com.weldedor.android.xmediator.core.internal.NativeShowRequest
import com.weldedor.android.xmediator.core.internal.NativeShowResult
import com.weldedor.android.xmediator.core.internal.loadResultOf
import kotlinx.coroutines.CoroutineScope

internal class AutorefreshShowCoroutine(
    private val native: Native,
    private val ad: NativeAd,
    private val showRequest: NativeShowRequest,
    private val listener: Native.AutorefreshListener
) {
    suspend fun invokeSuspend(scope: CoroutineScope) {
        // The old views are cleared first so the new ad renders into an empty container. The
        // container is read again on the next line, so a null here only skips the clearing.
        native.containerHolder.container?.removeAllViews()

        val viewable = native.containerHolder.container
        // Without a container the ad cannot be shown, so it is destroyed rather than kept. No
        // listener is told about it.
        if (viewable == null) {
            native.log(Level.ERROR) { containerMissingMessage() }
            ad.destroy()
            return
        }

        val result = ad.show(
            viewable,
            showRequest.renderConfiguration,
            showRequest.placementTag,
            native.listener
        )

        when (result) {
            is Either.Success -> {
                native.log(Level.INFO) { autorefreshSuccessMessage(showRequest) }
                listener.updateCurrentAd(ad)
                native.listener?.onLoaded(loadResultOf((result.value as NativeShowResult).loadInfo))
                native.listener?.onShowed()
                native.onAutorefreshShown((result.value as NativeShowResult))
            }

            is Either.Error -> {
                // The failed ad is destroyed. Autorefresh is set up again only if a container and
                // an autorefresh config are both still present.
                native.log(Level.INFO) { autorefreshFailureMessage(showRequest, result) }
                ad.destroy()

                val currentViewable = native.containerHolder.container
                if (currentViewable == null) {
                    native.log(Level.ERROR) { viewableMissingMessage() }
                    return
                }

                native.autorefreshConfig?.let {
                    native.autorefreshConfigurator.configure(it, currentViewable)
                }
            }
        }
    }

    private fun viewableMissingMessage(): String = "Cannot reconfigure autorefresh. Viewable is null"

    private fun containerMissingMessage(): String = "Show autorefresh failed. Container is null"

    private fun autorefreshSuccessMessage(showRequest: NativeShowRequest): String =
        "Show autorefresh success. { layout: ${showRequest.renderConfiguration.layout} }"

    /**
     * The cast expects an Either.Error, and this helper is called only from the error branch.
     */
    private fun autorefreshFailureMessage(showRequest: NativeShowRequest, either: Either<*, *>): String =
        "Show autorefresh failure. { layout: ${showRequest.renderConfiguration.layout}, error: ${(either as Either.Error).error} }"

}
