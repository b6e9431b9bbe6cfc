/*
 * Declares a single suspending resume call for types that can resume.
 */
package com.weldedor.android.xmediator.core.internal

internal interface Suspendable {
    suspend fun resume()
}
