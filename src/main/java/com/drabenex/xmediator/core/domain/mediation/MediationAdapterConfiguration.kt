/*
 * Settings handed to configurable networks; each one says whether it changed and, if so, its new
 * value.
 */
package com.drabenex.xmediator.core.domain.mediation

data class MediationAdapterConfiguration(
    val userId: MediationAdapterProperty<String?> = MediationAdapterProperty.Unchanged,
)
