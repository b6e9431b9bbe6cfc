/*
 * Declares suspending fetches of ad data, by session config or latest.
 */
package com.weldedor.android.xmediator.core.internal

interface AdFetcher {
    suspend fun fetch(config: SegmentationSessionConfig): Any?

    suspend fun fetchLatest(): Any?
}
