/*
 * Invoking this makes the banner report its already-used load error.
 */
package com.drabenex.xmediator.core.api

internal class BannerStateMachineNotifier(
    private val banner: Banner
) {
    operator fun invoke() {
        banner.notifyLoadErrorAlreadyUsed()
    }
}
