/*
 * Sends raw bid response strings as JSON POST requests to a capture URL that the store gives for
 * each response, and counts attempt, success and failure metrics tagged with the ad format.
 * scheduleUpload does the store lookup on the caller's thread and then launches uploadBidResponse
 * on the injected scope. That method builds the body, posts it with a fixed timeout and picks a
 * metric from the outcome. The publisher id is read when the upload runs, not when it is
 * scheduled.
 */
package com.moloco.sdk.internal.bidresponsecapture

import com.moloco.sdk.acm.CountEvent
import com.moloco.sdk.acm.recorder.MetricsRecorder
import com.moloco.sdk.internal.MolocoLogger
import com.moloco.sdk.internal.client_metrics_data.MetricDimension
import com.moloco.sdk.internal.client_metrics_data.MetricEventType
import com.moloco.sdk.publisher.AdFormatType
import com.moloco.sdk.xenoss.sdkdevkit.android.core.RequestTimeouts
import io.ktor.client.HttpClient
import io.ktor.client.request.post
import io.ktor.client.request.setBody
import io.ktor.http.ContentType
import io.ktor.http.contentType
import java.util.Locale
import java.util.concurrent.CancellationException
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable
import kotlinx.serialization.json.Json

/**
 * Uploads raw bid responses to the capture URL kept in the [BidResponseStore].
 *
 * This class coordinates the lookup and upload workflow:
 * 1. Lookup: Get URL from the [BidResponseStore]
 * 2. Upload: POST response body to that URL
 *
 * ## Upload Flow
 * ```
 * scheduleUpload(bidResponse, errorCode, adFormatType, metricsRecorder)
 *       │
 *       ▼
 * store.get(bidResponse)
 *       │
 *       ├── Found ──► Upload to URL
 *       │
 *       └── Null ──► Drop (no URL found)
 * ```
 */
internal class BidResponseUploaderImpl(
    private val client: HttpClient,
    private val store: BidResponseStore,
    private val publisherIdProvider: () -> String?,
    private val scope: CoroutineScope = DefaultScopeProvider.instance.scope(),
) : BidResponseScheduler {

    companion object {
        const val LOG_TAG = "BidResponseUploader"
        /**
         * Passed to RequestTimeouts.setRequestTimeout for every POST: 5000 ms, or five seconds.
         */
        const val TIMEOUT_MS = 5000L
    }

    /**
     * With the default Json instance, defaults are not encoded, so a null publisherId leaves
     * publisher_id out of the body entirely.
     */
    @Serializable
    data class UploadBidResponseRequest(
        @SerialName("raw_bid_response") val rawBidResponse: String,
        @SerialName("error_code") val errorCode: Int,
        @SerialName("publisher_id") val publisherId: String? = null,
    )

    /**
     * Schedules an upload for the given raw bid response.
     * Returns the launched [Job].
     * Returns null if no capture URL is available — the raw response is dropped —,
     * if the raw response is null, or if scheduling fails.
     */
    override fun scheduleUpload(
        bidResponse: String?,
        errorCode: Int,
        adFormatType: AdFormatType,
        metricsRecorder: MetricsRecorder,
    ): Job? {
        try {
            // The store is asked even when bidResponse is null, so a null response still costs one
            // lookup before being dropped.
            val captured = store.get(bidResponse) ?: return null

            // Besides dropping nulls, this smart-casts bidResponse to String for the coroutine
            // below.
            bidResponse ?: return null

            // Returns as soon as the coroutine is launched; the caller can use the Job to wait for
            // or cancel the upload.
            return scope.launch {
                uploadBidResponse(captured, bidResponse, errorCode, adFormatType, metricsRecorder)
            }
        } catch (e: Throwable) {
            MolocoLogger.error(LOG_TAG, "Failed to schedule bid response upload", e)
            return null
        }
    }

    private suspend fun uploadBidResponse(
        capturedBidResponse: CapturedBidResponse,
        rawBidResponse: String,
        errorCode: Int,
        adFormatType: AdFormatType,
        metricsRecorder: MetricsRecorder,
    ) {
        // Counted before any work, so an attempt is recorded even if building the body or the POST
        // throws.
        recordMetric(metricsRecorder, MetricEventType.BidResponseUploadAttempt, adFormatType)
        try {
            val rawPublisherId = publisherIdProvider()
            // Blank publisher ids are not sent
            val publisherId = if (rawPublisherId.isNullOrBlank()) null else rawPublisherId
            val requestBody = UploadBidResponseRequest(
                rawBidResponse = rawBidResponse,
                errorCode = errorCode,
                publisherId = publisherId,
            )
            // The body is encoded here and sent as a plain string with an explicit JSON content
            // type.
            val bodyJson = Json.encodeToString(UploadBidResponseRequest.serializer(), requestBody)
            MolocoLogger.info(LOG_TAG, "POST bid response → ${capturedBidResponse.captureUrl} (${rawBidResponse.length} chars, error_code=$errorCode)")

            val response = client.post(capturedBidResponse.captureUrl) {
                contentType(ContentType.Application.Json)
                setBody(bodyJson)
                RequestTimeouts.setRequestTimeout(this, TIMEOUT_MS)
            }
            val statusCode = response.status.value
            MolocoLogger.info(LOG_TAG, "Bid response upload response: $statusCode")
            // Only 2xx counts as success, so 204 counts as success while 302 or 503 count as
            // failure.
            if (statusCode in 200..299) {
                recordMetric(metricsRecorder, MetricEventType.BidResponseUploadSuccess, adFormatType)
            } else {
                recordMetric(metricsRecorder, MetricEventType.BidResponseUploadFailure, adFormatType)
            }
        } catch (e: CancellationException) {
            throw e
        } catch (e: Exception) {
            MolocoLogger.error(LOG_TAG, "Bid response upload failed", e)
            recordMetric(metricsRecorder, MetricEventType.BidResponseUploadFailure, adFormatType)
        }
    }

    /**
     * Locale.ROOT keeps the tag value the same on every device locale, so an uppercase enum name
     * always becomes plain lowercase ASCII.
     */
    fun recordMetric(metricsRecorder: MetricsRecorder, eventType: MetricEventType, adFormatType: AdFormatType) {
        metricsRecorder.recordCountEvent(
            CountEvent(eventType.eventName).withTag(
                MetricDimension.AdType.dimensionName,
                adFormatType.name.lowercase(Locale.ROOT),
            )
        )
    }
}
