/*
 * Serves per-ad-type waterfall configurations from layered sources. A fresh memory entry is
 * checked first without locking; under a mutex come a second memory check, the disk store, a list
 * of remote URLs tried in order, and finally an expired disk copy. A fetched configuration is
 * stamped with the current clock time and its TTL and saved to both stores. Callers that find
 * fresh memory data never touch the lock.
 */
package com.weldedor.android.xmediator.core.internal

import com.drabenex.xmediator.core.utils.logging.Category
import com.drabenex.xmediator.core.utils.logging.XMediatorLogger
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock
import retrofit2.Response
import kotlin.coroutines.cancellation.CancellationException
import kotlin.time.Duration.Companion.milliseconds
import kotlin.time.Duration.Companion.seconds

class ConfigRepository(
    private val urlFetchService: UrlFetchService,
    private val configName: String,
    private val responseMapper: ResponseMapper,
    private val memoryCache: SessionRepository,
    private val diskCache: SessionRepository,
    timeSource: DeviceClock
) {
    private val clock: Clock = timeSource
    /**
     * Lets only one caller at a time run the slow path, so concurrent callers do not fetch or
     * write the stores together.
     */
    private val mutex = Mutex()

    /**
     * Gives null for a non-success status, an empty body or any non-cancellation exception, so the
     * caller moves on to the next URL. Cancellation is rethrown so coroutine cancellation still
     * propagates.
     */
    private suspend fun fetchFromUrl(url: String): CachedConfig? {
        return try {
            XMediatorLogger.info(Category.cdnConfig) { cdnRequestMessage(url) }
            val response = urlFetchService.fetchUrl(url)

            if (response.isSuccessful) {
                // Each waterfall goes through the mapper with an empty retry state and the results
                // are discarded, so an exception from the mapper rejects the whole response
                // through the catch below.
                response.body()?.let { configResponse ->
                    configResponse.waterfalls.values.forEach { waterfall ->
                        val retryState = RetryState("", 0, ZeroClock(), null)
                        responseMapper.mapToResponse(waterfall, retryState)
                    }

                    // The timestamp is the fetch time, so a ttlSeconds of 300 keeps the config
                    // fresh until 300000 ms after this moment.
                    CachedConfig(
                        configResponse.waterfalls,
                        clock.currentTimeMillis(),
                        configResponse.ttlSeconds.seconds
                    )
                }
            } else {
                XMediatorLogger.debug(Category.cdnConfig) { cdnStatusMessage(response) }
                null
            }
        } catch (e: CancellationException) {
            throw e
        } catch (e: Exception) {
            XMediatorLogger.error(Category.cdnConfig) { cdnRequestFailedMessage(e) }
            XMediatorLogger.debug(Category.cdnConfig) { exceptionMessage(e) }
            null
        }
    }

    /**
     * Fresh means the elapsed time is strictly below the TTL: with timestamp 1000, a ttl of 60 s
     * and a current time of 61000, the elapsed 60000 ms is not below 60 s, so the entry counts as
     * expired. Null means the ad type is absent or every source failed with no disk copy.
     */
    suspend fun loadWaterfall(adType: String): WaterfallResponse? {
        // Try memory cached configuration first
        memoryCache.load()?.let { cachedConfig ->
            if ((clock.currentTimeMillis() - cachedConfig.timestamp).milliseconds < cachedConfig.ttl) {
                XMediatorLogger.debug(Category.cdnConfig) { memoryHitMessage(adType) }
                return findWaterfall(cachedConfig.waterfalls, adType)
            }
        }

        mutex.withLock {
            // Check memory cache again in case another thread updated it while waiting
            memoryCache.load()?.let { cachedConfig ->
                if ((clock.currentTimeMillis() - cachedConfig.timestamp).milliseconds < cachedConfig.ttl) {
                    XMediatorLogger.debug(Category.cdnConfig) { lockedMemoryHitMessage(adType) }
                    return findWaterfall(cachedConfig.waterfalls, adType)
                }
            }

            // Try disk cache if memory cache is empty or invalid
            val diskCachedConfig = diskCache.load()
            // The disk result is kept even when expired so it can serve as the stale fallback once
            // all URLs fail.
            if (diskCachedConfig != null &&
                (clock.currentTimeMillis() - diskCachedConfig.timestamp).milliseconds < diskCachedConfig.ttl
            ) {
                // Cache valid disk configuration in memory
                memoryCache.save(diskCachedConfig)
                XMediatorLogger.debug(Category.cdnConfig) { diskCacheMessage(adType) }
                return findWaterfall(diskCachedConfig.waterfalls, adType)
            }

            // Try loading from CDN
            val cdnResult = fetchFromCdn()
            if (cdnResult != null) {
                // Save to both caches
                memoryCache.save(cdnResult)
                diskCache.save(cdnResult)
                XMediatorLogger.debug(Category.cdnConfig) { newlyCachedMessage(adType) }
                return findWaterfall(cdnResult.waterfalls, adType)
            }

            // Last resort: use stale cache even if expired
            if (diskCachedConfig != null) {
                XMediatorLogger.debug(Category.cdnConfig) { staleFallbackMessage(adType) }
            }

            // Stale data is not copied into memory, so the next call takes the locked path and
            // tries the URLs again.
            return diskCachedConfig?.waterfalls?.let { findWaterfall(it, adType) }
        }
    }

    private fun findWaterfall(
        waterfalls: Map<String, WaterfallResponse>,
        adType: String
    ): WaterfallResponse? {
        // The copy leaves the cached object unchanged, and each result is tagged "cdn" whichever
        // source served it.
        return waterfalls[adType]?.copy(source = "cdn")
    }

    private class ZeroClock : Clock {
        override fun currentTimeMillis() = 0L
    }

    private suspend fun fetchFromCdn(): CachedConfig? {
        val urlsToTry = listOf(
            "https://config-origin.example/$configName/android/config.json",
            "https://cdn1.example/$configName/android/config.json",
            "https://cdn2.example/$configName/android/config.json",
            "https://cdn3.example/$configName/android/config.json"
        )

        // URLs are tried in list order, and the first non-null result ends the loop without
        // contacting later URLs.
        for (url in urlsToTry) {
            fetchFromUrl(url)?.let { return it }
        }

        XMediatorLogger.info(Category.cdnConfig) { allCdnFailedMessage() }
        return null
    }

    companion object {
        private fun diskCacheMessage(adType: String): String = buildString {
            append("Returning disk cached configuration for adType ")
            append(adType)
        }

        private fun newlyCachedMessage(adType: String): String = buildString {
            append("Returning newly cached configuration for adType ")
            append(adType)
        }

        private fun staleFallbackMessage(adType: String): String = buildString {
            append("CDN refresh failed, serving stale cached configuration for adType: ")
            append(adType)
        }

        private fun cdnRequestMessage(url: String): String = buildString {
            append("Requesting CDN fallback from: ")
            append(url)
        }

        private fun lockedMemoryHitMessage(adType: String): String = buildString {
            append("Returning memory cached configuration for adType ")
            append(adType)
        }

        private fun memoryHitMessage(adType: String): String = buildString {
            append("Returning memory cached configuration for adType ")
            append(adType)
        }

        private fun allCdnFailedMessage(): String = "All CDN fallback sources failed"

        private fun cdnStatusMessage(response: Response<*>): String = buildString {
            append("CDN fallback failed with code: ")
            append(response.code())
        }

        private fun cdnRequestFailedMessage(exception: Exception): String = buildString {
            append("CDN fallback request failed: ")
            append(exception.message)
        }

        private fun exceptionMessage(exception: Exception): String = buildString {
            append("exception: ")
            append(exception.message)
        }
    }
}
