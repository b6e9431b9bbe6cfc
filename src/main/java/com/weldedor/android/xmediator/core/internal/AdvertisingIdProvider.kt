/*
 * Where the advertising-id lookup reports what happened.
 */
package com.weldedor.android.xmediator.core.internal

fun interface AdvertisingIdProvider {
    fun log(message: () -> String)
}
