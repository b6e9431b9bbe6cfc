/*
 * Iterates over a PersistentMap's keys only, by wrapping a PersistentMapIterator that starts at
 * the map's first key and walks its backing map.
 */
package unnamed

/**
 * Read-only iterator over the keys of a [PersistentMap].
 */
class PersistentMapKeyIterator<K, V> internal constructor(map: PersistentMap<K, V>) : Iterator<K> {

    @JvmField
    internal val delegate = PersistentMapIterator(map.firstKey(),
        map.backingMap())

    override fun hasNext(): Boolean {
        return delegate.hasNext()
    }

    override fun next(): K {
        @Suppress("UNCHECKED_CAST")
        val key = delegate.nextKey() as K
        // The key is read before the delegate advances, so these two calls must stay in this
        // order.
        delegate.next()
        return key
    }
}
