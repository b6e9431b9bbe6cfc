/*
 * Keeps a CacheEntry per SessionKey built from a Request, in np9 of the given size or, when the
 * size is 1, as one remembered key and value. lookup returns null for a missing or stale entry but
 * does not remove it. A stale entry stays until store replaces it.
 */
package unnamed

class RequestCache(
    size: Int = DEFAULT_SIZE
) {
    // A size of 1 keeps only the most recent entry instead of a cache
    private val cache = when (size) {
        1 -> null
        else -> np9<SessionKey, CacheEntry>(size)
    }

    private var lastKey: SessionKey? = null
    private var lastValue: CacheEntry? = null

    fun lookup(request: Request): CacheEntry? {
        val key = SessionKey(request)
        // When np9 is in use, lastKey is never assigned, so the fallback after a miss only matches
        // in single-entry mode.
        val existing = cache?.get(key) ?: getIfKeyMatches(key)

        if (existing == null) {
            return null
        }

        if (existing.content().metrics().isStale()) {
            return null
        }

        return existing
    }

    fun store(request: Request, value: CacheEntry) {
        if (cache != null) {
            cache.put(SessionKey(request), value)
        } else {
            lastKey = SessionKey(request)
            lastValue = value
        }
    }

    /**
     * A new store in single-entry mode replaces the previous pair, so only the latest request can
     * hit.
     */
    private fun getIfKeyMatches(key: SessionKey): CacheEntry? {
        if (lastKey == key) {
            return lastValue
        }

        return null
    }

    companion object {
        const val DEFAULT_SIZE = 8
    }
}
