/*
 * A fullscreen ad's load request: the placement to fill and the app's custom properties for it.
 */
package com.weldedor.android.xmediator.core.internal

import com.drabenex.xmediator.core.api.entities.CustomProperties

internal data class FullscreenLoadRequest(
    val placementId: String,
    val customProperties: CustomProperties,
)
