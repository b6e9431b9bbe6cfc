/*
 * The partner adapters of the last init answer: the keys they go by (their ids, in lower case)
 * and their display names.
 */
package com.weldedor.android.xmediator.core.internal

import java.util.Locale

internal class AdapterRegistry(private val partners: () -> List<AdQualityConfig>) {
    fun keys(): List<String> = partners().map { it.id.lowercase(Locale.ENGLISH) }

    fun nameOf(key: String): String? = partners().firstOrNull { it.id.equals(key, ignoreCase = true) }?.name
}
