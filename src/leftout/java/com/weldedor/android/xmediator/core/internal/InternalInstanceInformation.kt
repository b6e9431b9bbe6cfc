/*
 * Describes one mediation instance as an immutable value; notifyParams and origin may be null, and
 * equality compares every field.
 */
package com.weldedor.android.xmediator.core.internal

internal data class InternalInstanceInformation(
    val id: String,
    val name: String,
    val classname: String,
    val mediationKey: MediationType,
    val reportSubNetwork: Boolean,
    val ecpm: Float,
    val notifyParams: Map<String, Any>?,
    val origin: InstanceOrigin?,
    val priority: Int,
)
