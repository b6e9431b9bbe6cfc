/*
 * Renders a native ad through the renderer's adapter and returns either a NativeAdRenderError or
 * the adapter's view. On failure the adapter error is translated, reported through the renderer's
 * event reporter and returned, and neither nativeView nor the container is touched. On success
 * every Unavailable option is applied to the publisher's NativeView for components the adapter did
 * not list as available. Only after that is the adapter's view added to the container and
 * returned.
 */
package com.weldedor.android.xmediator.core.internal

import android.view.View
import android.view.ViewGroup
import com.drabenex.xmediator.core.api.NativeView
import com.drabenex.xmediator.core.domain.core.Either
import com.drabenex.xmediator.core.domain.core.EitherKt.error
import com.drabenex.xmediator.core.domain.core.EitherKt.success
import com.drabenex.xmediator.core.domain.mediation.errors.AdapterShowError
import com.drabenex.xmediator.core.domain.native_.NativeAdRenderError
import com.drabenex.xmediator.core.domain.native_.NativeAdapterView
import com.drabenex.xmediator.core.domain.native_.NativeComponent
import com.drabenex.xmediator.core.domain.native_.NativeComponentAction
import com.drabenex.xmediator.core.domain.native_.NativeOption
import com.drabenex.xmediator.core.domain.native_.applyTo
import com.drabenex.xmediator.core.domain.native_.renderErrorEvent

suspend fun renderNativeAd(
    renderer: NativeAdRenderer,
    nativeView: NativeView,
    adUnitId: String,
    options: List<NativeOption>,
    container: ViewGroup,
): Either<NativeAdRenderError, NativeAdapterView> {
    val either = renderer.adapter.render(nativeView, adUnitId)

    when (either) {
        is Either.Error -> {
            val reason = either.error
            // With no else branch this when must cover every AdapterShowError case; Blocked maps
            // without data and ShowFailed keeps the adapter's code unchanged.
            val rendererFailure = when (reason) {
                is AdapterShowError.Blocked -> NativeAdRenderError.Blocked
                is AdapterShowError.ShowFailed -> NativeAdRenderError.ShowFailed(reason.adapterCode)
            }
            // Reporting before returning gives each failed render one error event.
            renderer.eventReporter.report(renderErrorEvent(rendererFailure))
            return error(rendererFailure)
        }

        is Either.Success -> {
            val adapterNativeAdView = either.value
            val availableComponents = adapterNativeAdView.availableComponents

            // Options run in list order, so two options for one component both apply: HIDE then
            // GONE on the icon leaves it GONE, and an empty list only attaches the view.
            options.forEach { eachOption ->
                when (eachOption) {
                    is NativeOption.Unavailable -> {
                        // components the adapter rendered itself are left untouched
                        val action =
                            when {
                                // If TITLE_LABEL is listed as available, an Unavailable option for
                                // it yields null and the title keeps its content.
                                availableComponents.contains(
                                    eachOption.component
                                ) ->
                                    null

                                else -> eachOption.action
                            }

                        when (eachOption.component) {
                            // AD_BADGE is never changed, whatever the action.
                            NativeComponent.AD_BADGE -> {}
                            NativeComponent.TITLE_LABEL ->
                                action?.applyTo(nativeView.title)

                            NativeComponent.BODY_LABEL ->
                                action?.applyTo(nativeView.body)

                            // Handled inline: CLEAR empties the text, HIDE makes it INVISIBLE but
                            // keeps its layout space, GONE drops that space too, and a null button
                            // is skipped.
                            NativeComponent.CALL_TO_ACTION_BUTTON ->
                                when (action) {
                                    NativeComponentAction.CLEAR ->
                                        nativeView.callToAction?.text = ""

                                    NativeComponentAction.HIDE ->
                                        nativeView.callToAction?.visibility = View.INVISIBLE

                                    NativeComponentAction.GONE ->
                                        nativeView.callToAction?.visibility = View.GONE
                                    null -> {}
                                }

                            // Same scheme as the button, except that CLEAR removes the drawable.
                            NativeComponent.ICON_IMAGE_VIEW ->
                                when (action) {
                                    NativeComponentAction.CLEAR ->
                                        nativeView.icon?.setImageDrawable(null)

                                    NativeComponentAction.HIDE ->
                                        nativeView.icon?.visibility = View.INVISIBLE

                                    NativeComponentAction.GONE ->
                                        nativeView.icon?.visibility = View.GONE
                                    null -> {}
                                }

                            NativeComponent.ADVERTISER_LABEL ->
                                action?.applyTo(nativeView.advertiser)

                            NativeComponent.STORE_LABEL ->
                                action?.applyTo(nativeView.store)

                            NativeComponent.PRICE_LABEL ->
                                action?.applyTo(nativeView.price)

                            NativeComponent.STAR_RATING_VIEW ->
                                action?.applyTo(nativeView.starRating)

                            NativeComponent.OPTIONS_VIEW ->
                                action?.applyTo(nativeView.options)

                            NativeComponent.MEDIA_VIEW ->
                                action?.applyTo(nativeView.media)
                        }
                    }
                }
            }

            // attach the adapter's native ad view so that it fills the
            // provided container
            container.addView(
                adapterNativeAdView.nativeAdView,
                ViewGroup.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.MATCH_PARENT,
                )
            )

            // The returned view now has the container as parent, so Android throws if a caller
            // adds it to another ViewGroup without removing it first.
            return success(adapterNativeAdView)
        }
    }
}
