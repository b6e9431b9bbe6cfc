/*
 * Holds debugging options: targeted AB entries and the exclude_eps flag, each tagged with a key by
 * jke.
 */
package com.weldedor.android.xmediator.core.internal

import unnamed.jke

internal data class DebuggingDTO(
    @jke("targeted_abs")
    private val targetedABs: List<TargetedABDTO>,
    @jke("exclude_eps")
    private val excludeEps: Boolean,
)
