/*
 * The mediation an ad instance is served through; X3M is the SDK's own.
 */
package com.weldedor.android.xmediator.core.internal

internal enum class Mediation(@JvmField val id: String) {
    X3M("x3m"),
}
