/*
 * Settings of the segmentation session from the init answer: how many records and for how long it
 * keeps them, the time frames its reports cover, the log sample size and the update interval.
 */
package com.weldedor.android.xmediator.core.internal

class ExperimentConfig(
    @JvmField val maxRecords: Int,
    @JvmField val retentionSeconds: Int,
    @JvmField val timeFrames: List<Long>,
    @JvmField val logSampleSize: Int?,
    @JvmField val iutMillis: Long,
) {
    companion object {
        @JvmField
        val DEFAULT = ExperimentConfig(1000, 86_400, listOf(3_600_000L, 86_400_000L), null, 60_000L)
    }

    override fun toString(): String =
        "ExperimentConfig(maxRecords=$maxRecords, retentionSeconds=$retentionSeconds, timeFrames=$timeFrames, logSampleSize=$logSampleSize, iutMillis=$iutMillis)"
}
