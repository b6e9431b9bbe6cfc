/*
 * Per-key state whose identity is its key alone: equality and hashing ignore the flag, limit and
 * volatile fields, so hash sets keep one entry per key.
 */
package com.weldedor.android.xmediator.core.internal

import java.util.concurrent.atomic.AtomicBoolean

internal class KeyedState(
    val key: String,
    val flag: AtomicBoolean,
    val maxCount: Int,
) {
    @Volatile var ready: Boolean = false
    @Volatile var cachedValue: Any? = null
    val lock = Any()

    override fun equals(other: Any?): Boolean = this === other || (other is KeyedState && other.key == key)
    override fun hashCode(): Int = key.hashCode()
}
