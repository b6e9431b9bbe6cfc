/*
 * Applies a successful waterfall resolution under the resolver's exclusive lock, then moves the
 * resolver on to its next step. If the resolver is stopped, the resolution goes straight to the
 * success listener and nothing else happens. Otherwise the instance gets default extras when it
 * has none, and the helper stores and applies the rebuilt resolution. The instance is then removed
 * from the pending set before resolveNext runs.
 */
package com.weldedor.android.xmediator.core.internal

internal class ResolveSuccessCoroutine(
    private val resolver: WaterfallInstanceResolver,
    private val resolution: WaterfallResolution
) {

    suspend fun run() {
        resolver.keyedLockRunner.runExclusive("") {
            if (resolver.isStopped) {
                resolver.successListener?.onResolved(resolution)
                return@runExclusive
            }
            val helper = resolver.waterfallResolverHelper
            // The time is read inside the lock, after any wait for it, so applyResolution gets the
            // moment the resolution is actually applied.
            val now = resolver.clock.now()
            // Instances without extras get waterfall result extras before being applied
            val instance = if (resolution.instance.extras == null) {
                WaterfallInstance(
                    config = resolution.instance.config,
                    extras = AdExtras(
                        placementId = helper.placementId,
                        adType = helper.adType,
                        requestId = helper.waterfallId,
                        extrasType = AdExtrasType.WATERFALL_RESULT
                    ),
                )
            } else {
                resolution.instance
            }
            val modifiedResolution = WaterfallResolution(
                timestamp = resolution.timestamp,
                loadable = resolution.loadable,
                loadInfo = resolution.loadInfo,
                instance = instance,
                settings = resolution.settings,
            )
            helper.currentResolution = modifiedResolution
            helper.applyResolution(modifiedResolution, now)
            // The original config id is used for removal; it matches the rebuilt instance because
            // the same config object is reused.
            resolver.waterfallResolverHelper.pendingInstances.remove(resolution.instance.config.id)
            resolver.resolveNext()
        }
    }
}
