package com.weldedor.android.xmediator.core.internal

/**
 * Reports an earned reward through the notifier's repository and returns the repository's result.
 */
internal suspend fun TrackingNotifier.earnedRewardJob(
    trackingData: InternalLoadResult,
    impressionInfo: ImpressionInfo,
    label: String,
) = repository.track(trackingData, impressionInfo, label = label)
