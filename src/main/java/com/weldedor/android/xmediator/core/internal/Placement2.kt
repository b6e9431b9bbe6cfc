/*
 * Placement whose equality and hash use only id, so instances differing in sl or foc compare
 * equal.
 */
package com.weldedor.android.xmediator.core.internal

internal data class Placement(
        val id: String,
        val sl: Boolean,
        val foc: Boolean,
    ) {
        override fun equals(other: Any?): Boolean = other is Placement && id == other.id

        override fun hashCode(): Int = id.hashCode()
    }
