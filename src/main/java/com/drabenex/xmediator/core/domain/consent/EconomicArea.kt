/*
 * Gives economic-area strings their own type, inlined to a plain String where possible.
 */
package com.drabenex.xmediator.core.domain.consent

@JvmInline
value class EconomicArea(
    val value: String
)
