/*
 * Immutable network record with value-based equality; both vendor ids may be null.
 */
package com.weldedor.android.xmediator.core.debuggingsuite.shared.domain.model

data class Network(val id: String, val name: String, val imageUrl: String, val acVendorId: Int?, val tcfVendorId: Int?)
