/*
 * A mediation's name mapping from the init answer: the mediation's name and how network names
 * are reported under it (network name to reported name).
 */
package com.weldedor.android.xmediator.core.internal

internal data class AdMapping(
    @JvmField val name: String,
    @JvmField val names: Map<String, String>,
)
