/*
 * Flattens a targeting map into a comma-separated string of key:value entries. Values of
 * unsupported types are dropped. List values are expanded so that each element becomes its own
 * entry under the same key.
 */
package com.drabenex.xmediator.core.domain.fullscreen

import kotlin.reflect.KClass

class TargetingParser {
    data class Entry(val key: String, val value: Any)

    fun toKeywords(targeting: Map<String, Any>): String {
        return buildList {
            targeting.forEach { entry -> add(Entry(entry.key, entry.value)) }
        }.let { entries -> joinEntries(entries) }
    }

    private fun joinEntries(entries: List<Entry>): String {
        return entries
            .filter { entry ->
                val value = entry.value
                // Values such as Long, Char or a nested Map fail every isInstance check and
                // vanish, so {a=1, b=2L} gives a:1.
                return@filter supportedTypes.isNotEmpty() && supportedTypes.any { type -> type.isInstance(value) }
            }
            .joinToString(",", transform = ::formatEntry)
    }

    @Suppress("UNCHECKED_CAST")
    private fun formatEntry(entry: Entry): CharSequence {
        val key = entry.key
        return when(val value = entry.value) {
            is List<*> -> (value as List<Any>).map { Entry(key, it) }.let(::joinEntries)
            else -> "$key:$value"
        }
    }

    companion object {
        private val supportedTypes: List<KClass<out Any>> = listOf(
            Boolean::class, Int::class, String::class, Float::class, Double::class, List::class
        )
    }
}
