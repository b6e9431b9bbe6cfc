package com.weldedor.android.xmediator.core.internal

import com.google.gson.annotations.SerializedName

/**
 * Data transfer object for [EventsConfig], read via GSON.
 */
public data class EventsConfigDTO(
    @SerializedName("sampling") private val sampling: SamplingDTO?,
    @SerializedName("batch") private val batch: BatchDTO
) {
    /**
     * Convert [EventsConfigDTO] into [EventsConfig].
     */
    fun toEventsConfig(): EventsConfig {
        // A missing sampling block yields null sampling, while batch is always converted.
        return EventsConfig(
            sampling = sampling?.toDomain(),
            batch = batch.toDomain()
        )
    }
}
