/*
 * Wraps one impression report as a callable task: invoking it passes the stored load result,
 * impression data, request id and listeners to the notifier's repository, then returns its
 * FetchResult. The constructor names are crossed: tracker supplies impressionInfo, and
 * impressionInfo supplies impressionSource.
 */
package com.weldedor.android.xmediator.core.internal

internal class OnImpressionTask(
    private val notifier: TrackingNotifier,
    private val ad: InternalLoadResult,
    private val tracker: ImpressionInfo,
    private val impressionInfo: ImpressionSource,
    private val requestId: String,
    private val impressionCallbacks: List<TrackingListener>,
) {
    suspend operator fun invoke(): FetchResult<InternalLoadResult> = notifier.repository.recordImpression(
            loadResult = ad,
            impressionInfo = tracker,
            impressionSource = impressionInfo,
            requestId = requestId,
            impressionCallbacks = impressionCallbacks
    )
}
