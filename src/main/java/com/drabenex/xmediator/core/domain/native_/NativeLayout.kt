package com.drabenex.xmediator.core.domain.native_

/**
 * It defines how to map each component in your layout to the ads.
 */
sealed class NativeLayout {

    /**
     * It defines how to map each component in your own [View] layout to the ads.
     *
     * @property layoutResId Identifier of the container in your layout used to host the ad view.
     * @property componentsResId Map of the [NativeComponent] to the identifier of the associated [View] in your layout so
     *   the ad uses your layout to maintain your app visual language.
     */
    data class LayoutResource(
        val layoutResId: Int,
        val componentsResId: Map<NativeComponent, Int>
    ) : NativeLayout() {
        /**
         * Lists only the mapped component types, not their resource ids.
         */
        override fun toString(): String = "LayoutResource(setup_components=${componentsResId.map { it.key }})"
    }
}
