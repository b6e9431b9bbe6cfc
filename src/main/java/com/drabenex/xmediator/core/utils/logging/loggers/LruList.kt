/*
 * A queue capped at capacity: adding to a full queue first drops the oldest element at the head.
 */
package com.drabenex.xmediator.core.utils.logging.loggers

import java.util.Queue
import java.util.concurrent.ConcurrentLinkedQueue

class LruList<T>(private val capacity: Int, private val delegate: Queue<T> = ConcurrentLinkedQueue()) : Queue<T> by delegate {

    override val size: Int
        get() = delegate.size

    override fun add(element: T): Boolean {
        // Only add evicts; offer and addAll go straight to the delegate.
        if (size == capacity) poll()
        return delegate.add(element)
    }
}
