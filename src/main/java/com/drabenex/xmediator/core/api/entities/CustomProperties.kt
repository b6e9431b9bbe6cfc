/*
 * Map of values keyed by string, filled through Builder and read back with typed getters. Every
 * getter uses a safe cast, so a missing key or a value of another type yields null instead of
 * throwing.
 */
package com.drabenex.xmediator.core.api.entities

class CustomProperties(
    val all: Map<String, Any> = emptyMap()
) {

    fun getBoolean(key: String): Boolean? {
        return all[key] as? Boolean
    }

    fun getDouble(key: String): Double? {
        return all[key] as? Double
    }

    fun getFloat(key: String): Float? {
        // The builder stores floats as Double, so for values added through it this gives null:
        // addFloat("k", 1.5f) followed by getFloat("k") returns null, while getDouble returns 1.5.
        return all[key] as? Float
    }

    fun getInt(key: String): Int? {
        return all[key] as? Int
    }

    fun getLong(key: String): Long? {
        return all[key] as? Long
    }

    fun getString(key: String): String? {
        return all[key] as? String
    }

    fun getStringSet(key: String): Set<String>? {
        // Only the Set type is checked at runtime. Its element type is erased, so any Set stored
        // under the key is returned as Set<String>.
        return all[key] as? Set<String>
    }
    class Builder {
        private val entries: MutableMap<String, Any>

        constructor() {
            entries = mutableMapOf()
        }

        /**
         * The map is copied, so later builder changes leave the caller's map untouched.
         */
        constructor(map: Map<String, Any>) {
            entries = map.toMutableMap()
        }

        /**
         * Each add overwrites any earlier value for the key, whatever its type, and returns the
         * builder for chaining.
         */
        fun addBoolean(key: String, value: Boolean) = apply {
            entries[key] = value
        }

        /**
         * Double values are supported natively. For compatibility, Float values are converted to Double:
         * ```
         * addDouble(key, floatValue.toDouble())
         * ```
         */
        fun addDouble(key: String, value: Double) = apply {
            entries[key] = value
        }

        /**
         * Float values are supported for compatibility but are automatically converted to Double when stored:
         * ```
         * addDouble(key, floatValue.toDouble())
         * ```
         * For better precision and to avoid unnecessary conversions, prefer using [addDouble].
         */
        @Suppress("DEPRECATION_ERROR")
        @Deprecated(
            "Use addDouble(key:value:) instead. Float values added will be converted to Double.",
            ReplaceWith("addDouble(key:value)")
        )
        fun addFloat(key: String, value: Float) = apply {
            entries[key] = value.toDouble()
        }

        fun addInt(key: String, value: Int) = apply {
            entries[key] = value
        }

        fun addLong(key: String, value: Long) = apply {
            entries[key] = value
        }

        fun addString(key: String, value: String) = apply {
            entries[key] = value
        }

        fun addStringSet(key: String, value: Set<String>) = apply {
            entries[key] = value
        }

        /**
         * Removing a key that is absent changes nothing.
         */
        fun remove(key: String) = apply {
            entries.remove(key)
        }

        fun build() = CustomProperties(
            all = entries.toMap()
        )
    }

    override fun toString() = "CustomProperties[$all]"
    /**
     * Equality requires exactly the CustomProperties class and compares the maps by content. A
     * null other has a null javaClass and gives false.
     */
    override fun equals(other: Any?) = when (other?.javaClass) {
        CustomProperties::class.java -> (other as CustomProperties).all == all
        else -> false
    }

    /**
     * Hashes only the map, matching what equals compares.
     */
    override fun hashCode() = all.hashCode()
}
