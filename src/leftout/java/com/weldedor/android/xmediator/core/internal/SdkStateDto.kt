/*
 * Carries a sequence, an uptime value and optional repository state, all defaulting to zero or
 * null.
 */
package com.weldedor.android.xmediator.core.internal

import unnamed.jke

internal data class SdkStateDto(
    @jke("s") private val sequence: Long = 0,
    @jke("ut") private val uptimeMillis: Long = 0,
    @jke("ar") private val adRepository: AdRepoState? = null,
)
