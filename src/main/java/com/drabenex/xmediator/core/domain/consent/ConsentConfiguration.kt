/*
 * Holds consent flags, each nullable so that an unset value stays distinct from false.
 */
package com.drabenex.xmediator.core.domain.consent

class ConsentConfiguration(
    val hasUserConsent: Boolean?,
    val doNotSell: Boolean?,
    val economicArea: EconomicArea?,
    val isChildDirected: Boolean? = null
) {
    companion object
}
