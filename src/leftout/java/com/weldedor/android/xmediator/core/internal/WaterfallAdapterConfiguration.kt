/*
 * Describes one adapter entry in a waterfall, including its identity, class, format key, price,
 * timeout, mode and priority, and the params handed to the adapter when it is created.
 */
package com.weldedor.android.xmediator.core.internal

import kotlin.time.Duration

data class WaterfallAdapterConfiguration(
    val id: String,
    val name: String,
    val classname: String,
    val mediationKey: ImageFormat,
    val reportSubNetwork: Boolean,
    val enableAutoRefresh: Boolean,
    val params: Map<String, Any>,
    val ecpm: Float,
    val timeout: Duration,
    val confidence: Int,
    val notifyParams: Map<String, Any>?,
    val mode: PartnerMode,
    val priority: Int,
    private val cacheableFlag: Boolean
) {
    /**
     * True only when the cacheable flag is set and the mode is SERVER_BIDDING; either condition
     * alone gives false.
     */
    val serverBidding = cacheableFlag && mode == PartnerMode.SERVER_BIDDING
}
