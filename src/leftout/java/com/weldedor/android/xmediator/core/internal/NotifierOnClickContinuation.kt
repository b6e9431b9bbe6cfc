/*
 * Records a click by passing placement, impression info and click id to repository.record.
 */
package com.weldedor.android.xmediator.core.internal

internal suspend fun TrackingNotifier.notifyOnClick(
    placement: InternalLoadResult,
    impressionInfo: ImpressionInfo,
    clickId: String,
) = repository.record(
    placement,
    impressionInfo,
    clickId = clickId,
)
