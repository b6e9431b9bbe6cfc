/*
 * Holds debugging options: targeted AB entries and the exclude_eps flag, each tagged with a key by
 * SerializedName.
 */
package com.weldedor.android.xmediator.core.internal

import com.google.gson.annotations.SerializedName

internal data class DebuggingDTO(
    @SerializedName("targeted_abs")
    private val targetedABs: List<TargetedABDTO>,
    @SerializedName("exclude_eps")
    private val excludeEps: Boolean,
)
