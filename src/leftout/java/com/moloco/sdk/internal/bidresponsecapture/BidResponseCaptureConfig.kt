/*
 * Holds the settings that decide whether raw bid responses are uploaded, where they go, at what
 * sampling probability and how many per session. The companion builds instances in three ways: a
 * shared disabled default, a copy of the init response's collection config, and a chooser that
 * keeps an earlier config once it is enabled. The fields stay private and are read only through
 * the getter properties at the bottom, which the gate uses.
 */
package com.moloco.sdk.internal.bidresponsecapture

import com.moloco.sdk.Init

internal data class BidResponseCaptureConfig(
    private val enabled: Boolean,
    private val uploadUrl: String,
    private val sampleRate: Double,
    private val maxUploadsPerSession: Int
) {
    companion object {
        /**
         * Disabled with a zero sample rate, and every fallback path below returns this same shared
         * instance.
         */
        private val DEFAULT = BidResponseCaptureConfig(
            enabled = false,
            uploadUrl = DEFAULT_UPLOAD_URL,
            sampleRate = 0.0,
            maxUploadsPerSession = DEFAULT_MAX_UPLOADS_PER_SESSION,
        )
        private const val DEFAULT_UPLOAD_URL =
            "https://metrics.example/v1/sdk/upload/bid_response"
        private const val DEFAULT_MAX_UPLOADS_PER_SESSION = 10

        fun getDefault(): BidResponseCaptureConfig = DEFAULT

        // Enables capture with full sampling only when a temporary upload URL is set;
        // with a blank URL the disabled default is returned.
        fun createEnabled(): BidResponseCaptureConfig {
            val tempUploadUrl = ""
            return if (tempUploadUrl.isBlank()) {
                getDefault()
            } else {
                getDefault().copy(enabled = true, uploadUrl = tempUploadUrl, sampleRate = 1.0)
            }
        }

        fun fromInitResponse(initResponse: Init.SDKInitResponse?): BidResponseCaptureConfig {
            // A null response or a response without the collection config yields the disabled
            // default.
            if (initResponse == null || !initResponse.hasBidResponseCollectionConfig()) {
                return getDefault()
            }

            // A second guard in case the getter yields null even after the presence check.
            val bidResponseCollectionConfig = initResponse.bidResponseCollectionConfig ?: return getDefault()
            // The server values are copied as they are, except the cap: a cap of 0 becomes 10 and
            // a cap of 5 stays 5, while a negative cap passes through and makes the gate's
            // reservation fail at once (count 0 >= -1).
            return BidResponseCaptureConfig(
                enabled = bidResponseCollectionConfig.enabled,
                uploadUrl = bidResponseCollectionConfig.uploadUrl,
                sampleRate = bidResponseCollectionConfig.sampleRate,
                // A zero cap from the server means "use the default cap".
                maxUploadsPerSession = if (bidResponseCollectionConfig.maxUploadsPerSession == 0) {
                    DEFAULT_MAX_UPLOADS_PER_SESSION
                } else {
                    bidResponseCollectionConfig.maxUploadsPerSession
                },
            )
        }

        // Keeps `previous` when it is already enabled; otherwise builds the config
        // from the init response.
        fun fromInitResponseOrPrevious(
            initResponse: Init.SDKInitResponse?,
            previous: BidResponseCaptureConfig = createEnabled(),
        ): BidResponseCaptureConfig {
            // Once an enabled config is kept, later init responses can neither disable it nor
            // change its URL, rate or cap.
            return if (previous.isEnabled) previous else fromInitResponse(initResponse)
        }
    }

    /**
     * These read-only views are what the gate checks, in this order: enabled, URL, rate, then cap.
     */
    val isEnabled: Boolean get() = enabled
    val uploadUrlValue: String get() = uploadUrl
    val sampleRateValue: Double get() = sampleRate
    val maxUploads: Int get() = maxUploadsPerSession
}
