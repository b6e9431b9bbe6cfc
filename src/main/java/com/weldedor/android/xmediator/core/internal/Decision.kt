/*
 * Holds one list of strings, blockedBy, with data-class equality and copy.
 */
package com.weldedor.android.xmediator.core.internal

data class Decision(
    val blockedBy: List<String>
)
