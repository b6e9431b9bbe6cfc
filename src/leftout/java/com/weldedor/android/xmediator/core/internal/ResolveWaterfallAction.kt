/*
 * Always calls prepare on the request before resolve and returns resolve's result.
 */
package com.weldedor.android.xmediator.core.internal

internal class ResolveWaterfallAction(
    private val resolver: ResolveWaterfall,
    private val request: ExtrasScope,
) {
    suspend fun run(): Any {
        resolver.prepare(request)
        return resolver.resolve(request)
    }
}
