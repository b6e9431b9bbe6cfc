/*
 * The consent the SDK knows when it reports to the mediation server: the app's consent flags and
 * the IAB consent strings a consent platform stored for the app.
 */
package com.weldedor.android.xmediator.core.internal

import com.drabenex.xmediator.core.api.entities.ConsentInformation

data class ConsentData(
    @JvmField val consent: ConsentInformation,
    @JvmField val strings: ConsentStrings,
)
