/*
 * Holds a time-to-live and a map from request keys to waterfall responses.
 */
package com.weldedor.android.xmediator.core.internal

import unnamed.jke

data class CdnWaterfallConfigurationDTO(
    @jke("ttl") val ttl: Long,
    @jke("request") val request: Map<String, WaterfallResponse>
)
