/*
 * Captures one show request's arguments and, when run, forwards them unchanged to
 * native.showInGroup to render the ad into the given view group.
 */
package com.drabenex.xmediator.core.api

import android.view.ViewGroup
import com.drabenex.xmediator.core.domain.native_.NativeRenderConfiguration

internal class ShowCoroutine(
    private val native: Native,
    private val group: ViewGroup,
    private val configuration: NativeRenderConfiguration,
    private val placementId: String,
    private val animated: Boolean,
) {
    suspend fun run() {
        native.showInGroup(group, configuration, placementId, animated)
    }
}
