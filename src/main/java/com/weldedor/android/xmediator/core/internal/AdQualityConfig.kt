/*
 * A partner network from the init answer: its id and name, the adapter class the SDK creates it
 * from, its initialization parameters and timeout, whether it is initialized at startup, and how
 * the server uses it.
 */
package com.weldedor.android.xmediator.core.internal

data class AdQualityConfig(
    val id: String,
    val name: String,
    val className: String,
    val params: Map<String, Any?>,
    val initTimeout: Long,
    val earlyInit: Boolean,
    val mode: PartnerMode,
)
