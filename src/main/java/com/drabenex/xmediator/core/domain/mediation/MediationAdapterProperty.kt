/*
 * One setting handed to a network: unchanged, or updated to a new value.
 */
package com.drabenex.xmediator.core.domain.mediation

sealed class MediationAdapterProperty<out T> {
    object Unchanged : MediationAdapterProperty<Nothing>()

    data class Updated<T>(val value: T) : MediationAdapterProperty<T>()
}
