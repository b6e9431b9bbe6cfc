/*
 * Whether the network's own impression is forced for an adapter and ad format (banner or
 * fullscreen): on when the server turns on force_<adapter>_<format>_impression.
 */
package com.weldedor.android.xmediator.core.internal

import com.drabenex.xmediator.core.utils.XMediatorToggles

internal object ViewabilityToggles {
    @JvmStatic
    fun isForceImpressionEnabled(toggles: XMediatorToggles, adapterName: String, format: String): Boolean =
        toggles.isEnabled("force_${adapterName.lowercase()}_${format}_impression")
}
