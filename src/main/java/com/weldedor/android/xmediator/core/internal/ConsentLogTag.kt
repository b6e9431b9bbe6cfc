/*
 * The log category (its marker, as Java passes a category) of the SDK's consent and app-setup
 * messages.
 */
package com.weldedor.android.xmediator.core.internal

internal object ConsentLogTag {
    @JvmField
    val tag: String = "CONSENT"
}
