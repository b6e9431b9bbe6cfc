/*
 * Tracks one native ad through a state machine held in status. load runs a new LoadTask and
 * records Loading, then Loaded or LoadFailed. show dispatches on that status: the first show
 * builds a NativeShowSession from the loaded adapter and renders into a freshly inflated view, and
 * later shows reuse the Showing session. Any render failure detaches the listeners, destroys the
 * adapter and records ShowFailed. destroy releases a Showing session and then sets status to
 * Destroyed, so load must succeed before show can render anything.
 */
package com.drabenex.xmediator.core.domain.native_

import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.ImageView
import android.widget.TextView
import com.drabenex.xmediator.core.api.Native
import com.drabenex.xmediator.core.api.NativeView
import com.drabenex.xmediator.core.domain.core.Either
import com.drabenex.xmediator.core.domain.core.EitherKt.error
import com.drabenex.xmediator.core.domain.core.EitherKt.success
import com.drabenex.xmediator.core.utils.logging.AdTypeLogger
import com.drabenex.xmediator.core.utils.logging.Level
import com.weldedor.android.xmediator.core.internal.DataSource
import com.weldedor.android.xmediator.core.internal.LoadDependencies
import com.weldedor.android.xmediator.core.internal.LoadTask
import com.weldedor.android.xmediator.core.internal.NativeLoadError
import com.weldedor.android.xmediator.core.internal.NativeLoadResult
import com.weldedor.android.xmediator.core.internal.NativeRenderError
import com.weldedor.android.xmediator.core.internal.NativeShowResult
import com.weldedor.android.xmediator.core.internal.NativeShowSession
import com.weldedor.android.xmediator.core.internal.ShowTask
import kotlinx.coroutines.withContext

/**
 * uuid appears in every debug message as na_id, and placementId is passed to each LoadTask.load
 * call.
 */
internal class NativeAd(
    val uuid: String,
    private val placementId: String,
    private val logger: AdTypeLogger,
    private val loadDependencies: LoadDependencies,
    private val dataSource: DataSource
) {

    /**
     * Starts as Initial and is replaced only inside this class, each time with a new state object.
     */
    var status: NativeStatus = NativeStatus.Initial()
        private set

    suspend fun load(): Either<NativeLoadError, NativeLoadResult> {
        // A new LoadTask is built on every call, and status becomes Loading before the call
        // suspends, so isReady and show see the load that is in progress.
        val task = LoadTask(logger, loadDependencies, dataSource)
        status = NativeStatus.Loading(task)
        return when (val result = task.load(placementId)) {
            is Either.Error -> {
                status = NativeStatus.LoadFailed(result.error)
                error(result.error)
            }
            is Either.Success -> {
                // The whole LoadedNative is kept for the first render, but callers receive only
                // its loadResult.
                status = NativeStatus.Loaded(result.value)
                success(result.value.loadResult)
            }
        }
    }

    /**
     * True for Showing as well as Loaded, so an ad that is already on screen still counts as ready
     * and can be shown again through renderAgain.
     */
    val isReady: Boolean
        get() = when (status) {
            is NativeStatus.Loaded, is NativeStatus.Showing -> true
            is NativeStatus.Loading,
            is NativeStatus.ShowFailed,
            is NativeStatus.LoadFailed,
            is NativeStatus.Initial,
            is NativeStatus.Destroyed
            -> false
        }

    fun hasImpression(): Boolean {
        // Reads status once into a local so the smart cast to Showing holds, and every other state
        // reports no impression.
        val current = status
        return if (current is NativeStatus.Showing) current.session.hasImpression else false
    }

    /**
     * Only Loaded and Showing lead to rendering. Every other state maps to a matching NativeError,
     * and ShowFailed returns the error that was stored when an earlier show failed.
     */
    suspend fun show(
        context: ViewGroup,
        setup: NativeRenderConfiguration,
        placement: String?,
        showListener: Native.Listener?
    ): Either<NativeError, NativeShowResult> = when (val current = status) {
        is NativeStatus.Loaded -> {
            // Takes the first component of Loaded, which is the LoadedNative produced by load.
            val (config) = current
            renderFirst(config, context, setup, placement, showListener)
        }
        is NativeStatus.Showing -> renderAgain(current.session, context, setup, placement, showListener)
        is NativeStatus.Initial -> error(NativeError.NotLoaded)
        is NativeStatus.Loading -> error(NativeError.Loading)
        is NativeStatus.LoadFailed -> error(NativeError.LoadFailed)
        is NativeStatus.ShowFailed -> error(current.error)
        is NativeStatus.Destroyed -> error(NativeError.Destroyed)
    }

    fun destroy() {
        logger.log(Level.DEBUG) { destroyMessage() }
        (status as? NativeStatus.Showing)?.session?.run {
            listener = null
            ad.showListener = null
            ad.loadListener = null
            ad.destroy()
        }
        status = NativeStatus.Destroyed()
    }

    private suspend fun renderFirst(
        config: LoadedNative,
        context: ViewGroup,
        setup: NativeRenderConfiguration,
        placement: String?,
        showListener: Native.Listener?
    ): Either<NativeError, NativeShowResult> {
        // A layout that cannot be inflated returns code 100600 without changing status, so the ad
        // stays Loaded and show can be called again.
        val view = createView(context, setup.layout)
            ?: return error(NativeError.Code(CODE_NATIVE_WRONG_CONTAINER))
        return consumeAndRenderFirst(config, context, view, setup, placement, showListener)
    }

    // Builds the show session from the loaded ad; fails when the loaded ad is not a NativeAdapter.
    private suspend fun consumeAndRenderFirst(
        config: LoadedNative,
        context: ViewGroup,
        view: NativeView,
        setup: NativeRenderConfiguration,
        placement: String?,
        showListener: Native.Listener?
    ): Either<NativeError, NativeShowResult> {
        val session = (config.loadResult.ad as? NativeAdapter)?.let {
            success(NativeShowSession(
                loadResult = config.loadResult.mediationLoadResult,
                impressionSession = config.session,
                ad = it,
                logger = config.logger
            ))
        } ?: run {
            // The show is reported to the impression session before the WRONG_ADAPTER render
            // error. This matches the onShow-then-render order of the success path.
            config.session.onShow(placement = placement)
            config.session.onRenderError(NativeRenderError.WRONG_ADAPTER)
            error(NativeError.WrongAdapter)
        }
        return when (session) {
            is Either.Success -> renderFirstSession(session, context, view, setup, placement, showListener, config)
            is Either.Error -> {
                // Unlike a missing container, a wrong adapter is final: status becomes ShowFailed,
                // and later show calls return this same error.
                status = NativeStatus.ShowFailed(session.error)
                error(session.error)
            }
        }
    }

    private suspend fun renderFirstSession(
        result: Either.Success<NativeShowSession>,
        context: ViewGroup,
        view: NativeView,
        setup: NativeRenderConfiguration,
        placement: String?,
        showListener: Native.Listener?,
        config: LoadedNative
    ): Either<NativeError, NativeShowResult> {
        val session = result.value
        val options = setup.options
        // onShow is reported before rendering, so the impression session records a show even if
        // renderAd then fails.
        session.impressionSession.onShow(placement = placement)
        return when (val rendered = renderAd(session, view, options, placement, showListener, context)) {
            is Either.Success -> success(onRenderSuccess(rendered.value, view, result.value, config))
            is Either.Error -> {
                // On failure the adapter is destroyed, so this loaded ad cannot be retried.
                onRenderFailure(view)
                session.listener = null
                session.ad.showListener = null
                session.ad.loadListener = null
                session.ad.destroy()
                status = NativeStatus.ShowFailed(rendered.error)
                error(rendered.error)
            }
        }
    }

    /**
     * Reuses the Showing session and its adapter with a new view. onShow is not reported again,
     * and status stays Showing when the render succeeds.
     */
    private suspend fun renderAgain(
        session: NativeShowSession,
        context: ViewGroup,
        setup: NativeRenderConfiguration,
        placement: String?,
        showListener: Native.Listener?
    ): Either<NativeError, NativeShowResult> {
        val view = createView(context, setup.layout)
            ?: return error(NativeError.Code(CODE_NATIVE_WRONG_CONTAINER))
        return when (val rendered = renderAd(session, view, setup.options, placement, showListener, context)) {
            is Either.Success -> success(onRenderAgainSuccess(rendered.value, view, session))
            is Either.Error -> {
                // A failed re-render also destroys the shared adapter and moves status from
                // Showing to ShowFailed, which ends the ad's ability to show.
                onRenderFailure(view)
                session.listener = null
                session.ad.showListener = null
                session.ad.loadListener = null
                session.ad.destroy()
                status = NativeStatus.ShowFailed(rendered.error)
                error(rendered.error)
            }
        }
    }

    private suspend fun renderAd(
        session: NativeShowSession,
        view: NativeView,
        options: List<NativeOption>,
        placement: String?,
        showListener: Native.Listener?,
        context: ViewGroup
    ): Either<NativeError, NativeAdapterView> {
        // Placement and listener are overwritten on every render, so the latest show call's
        // listener is the one attached to the session. The session itself becomes the adapter's
        // show listener.
        session.placement = placement
        session.listener = showListener
        session.ad.showListener = session
        // Rendering runs on the coroutine context held by the session's contextHolder, not on the
        // caller's context.
        return withContext(session.contextHolder.context.value) {
            // ShowTask is invoked as a function, and withContext returns its Either result
            // unchanged.
            ShowTask(
                ad = session.ad,
                view = view,
                placement = placement,
                options = options,
                onShowListener = session,
                context = context,
                logger = session.impressionSession.logger
            )()
        }
    }

    private fun onRenderSuccess(
        result: NativeAdapterView,
        view: NativeView,
        session: NativeShowSession,
        config: LoadedNative
    ): NativeShowResult {
        logger.log(Level.DEBUG) { showSuccessMessage(view, result) }
        // Only the first successful render moves status to Showing, which is what enables
        // renderAgain and hasImpression.
        status = NativeStatus.Showing(session)
        // isHit is true for the first render of a loaded ad and false for every re-show.
        return NativeShowResult(
            loadResult = config.loadResult.mediationLoadResult,
            isHit = true
        )
    }

    private fun onRenderAgainSuccess(
        result: NativeAdapterView,
        view: NativeView,
        session: NativeShowSession
    ): NativeShowResult {
        logger.log(Level.DEBUG) { showAgainSuccessMessage(view, result) }
        return NativeShowResult(
            loadResult = session.loadResult,
            isHit = false
        )
    }

    private fun onRenderFailure(view: NativeView) {
        logger.log(Level.DEBUG) { showFailureMessage(view) }
    }

    private fun destroyMessage(): String =
        buildString { append("Destroy {na_id: $uuid}") }

    private fun showSuccessMessage(
        view: NativeView,
        result: NativeAdapterView
    ): String = buildString {
        append("Show success. { na_id:  $uuid, view_components: ${view.components()}, adapter_components: ${result.availableComponents} }")
    }

    private fun showAgainSuccessMessage(
        view: NativeView,
        result: NativeAdapterView
    ): String = buildString {
        append("Re-show success. { na_id: $uuid, view_components: ${view.components()}, adapter_components: ${result.availableComponents} }")
    }

    private fun showFailureMessage(view: NativeView): String = buildString {
        append("Show failure. { na_id: $uuid, view_components: ${view.components()}}")
    }

    companion object {

        /**
         * Returned inside NativeError.Code when the layout cannot be inflated.
         */
        private const val CODE_NATIVE_WRONG_CONTAINER = 100_600

        /**
         * Inflates the layout resource with the container's Context and binds each mapped
         * component. It returns null only when inflation yields no view.
         */
        private fun createView(
            context: ViewGroup,
            componentsSetUp: NativeLayout
        ): NativeView? = when (componentsSetUp) {
            is NativeLayout.LayoutResource -> {
                val root: View? = context.context.inflateFromResourceId(componentsSetUp.layoutResId)
                root?.let {
                    val nativeView = NativeView(it)
                    // A component whose id is not found, or whose view has the wrong type, is left
                    // null instead of failing. For example, a TITLE_LABEL id that points to an
                    // ImageView leaves title unset.
                    componentsSetUp.componentsResId.forEach { (componentType, id) ->
                        when (componentType) {
                            NativeComponent.ADVERTISER_LABEL -> nativeView.advertiser = it.findViewById<View>(id) as? TextView
                            NativeComponent.BODY_LABEL -> nativeView.body = it.findViewById<View>(id) as? TextView
                            NativeComponent.TITLE_LABEL -> nativeView.title = it.findViewById<View>(id) as? TextView
                            NativeComponent.STORE_LABEL -> nativeView.store = it.findViewById<View>(id) as? TextView
                            NativeComponent.PRICE_LABEL -> nativeView.price = it.findViewById<View>(id) as? TextView
                            NativeComponent.CALL_TO_ACTION_BUTTON -> nativeView.callToAction = it.findViewById<View>(id) as? Button
                            NativeComponent.ICON_IMAGE_VIEW -> nativeView.icon = it.findViewById<View>(id) as? ImageView
                            NativeComponent.MEDIA_VIEW -> nativeView.media = it.findViewById<View>(id) as? ViewGroup
                            NativeComponent.OPTIONS_VIEW -> nativeView.options = it.findViewById<View>(id) as? ViewGroup
                            // This is the one component found without a cast, so its type comes
                            // from the adBadge property itself.
                            NativeComponent.AD_BADGE -> nativeView.adBadge = it.findViewById(id)
                            NativeComponent.STAR_RATING_VIEW -> nativeView.starRating = it.findViewById<View>(id) as? ViewGroup
                        }
                    }
                    nativeView
                }
            }
        }
    }
}
