/*
 * A value that carries the string key it is written under in ad markup, and the lookup of an enum
 * entry by that key (null when no entry has it).
 */
package io.bidmachine.util

interface KeyHolder {
    val key: String
}

fun <T : KeyHolder> Array<T>.findByKey(key: String?): T? = firstOrNull { it.key == key }
