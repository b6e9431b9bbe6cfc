/*
 * A mediated network that takes SDK settings after it was created, such as the user's id.
 */
package com.drabenex.xmediator.core.domain.mediation

interface ConfigurableMediationNetwork {
    fun update(configuration: MediationAdapterConfiguration)
}
