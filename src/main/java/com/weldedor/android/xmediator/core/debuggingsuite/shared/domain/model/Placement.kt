/*
 * Immutable placement id and name, compared by value as a data class.
 */
package com.weldedor.android.xmediator.core.debuggingsuite.shared.domain.model

data class Placement(val id: String, val name: String)
