/*
 * Wraps a loaded ad with the waterfall result and successful entry it came from, and orders these
 * wrappers for sorting. Before it compares, prints or builds a key, it may pull updated load info
 * from the loadable and rewrite waterfall and item in place. Every other method reads this mutable
 * state. Larger priority values sort first, then lower ecpm.
 */
package com.weldedor.android.xmediator.core.internal

import com.drabenex.xmediator.core.domain.fullscreen.listeners.AdapterLoadInfo
import com.drabenex.xmediator.core.domain.mediation.MediationAdapterProperty
import com.drabenex.xmediator.core.domain.mediation.adapters.AdapterLoadInfoProvider
import com.drabenex.xmediator.core.domain.mediation.adapters.Loadable
import com.drabenex.xmediator.core.utils.XMediatorToggles
import com.drabenex.xmediator.core.utils.logging.XMediatorLogger

internal class LoadableAdItem(
    private var waterfall: InternalLoadResult,
    val loadable: Loadable,
    private var item: AdEntry.AdSuccess
) : Comparable<LoadableAdItem> {

    /**
     * Runs only when the adapter-load-info toggle is on and the loadable is an
     * AdapterLoadInfoProvider with an Updated value. Otherwise it returns with nothing changed.
     * The chosen success entry is replaced by its applyLoadEcpm copy, the waterfall is copied with
     * the new list, and item becomes the waterfall's lastCustomInstance.
     */
    private fun applyUpdatedLoadInfo() {
        if (XMediatorToggles.isAdapterLoadInfoProviderEnabled) {
            val updatedLoadInfoProvider =
                loadable as? AdapterLoadInfoProvider
            val updatedLoadInfo =
                updatedLoadInfoProvider?.updatedLoadInfo ?: return

            if (updatedLoadInfo !is MediationAdapterProperty.Updated) {
                return
            } else {
                XMediatorLogger.info(AdRepoLog.tag) {
                    "Ad Network ${item.subNetwork} iid: ${item.information.instanceId} UpdatedLoadInfo: $updatedLoadInfo"
                }
                val loadInfo: AdapterLoadInfo = updatedLoadInfo.value
                var instances = waterfall.instances
                // The successful entry picked from the waterfall is the one that receives the updated load info
                val updatedEntry = instances.filterIsInstance<AdEntry.AdSuccess>().firstOrNull { it == item } as AdEntry.AdSuccess?
                if (updatedEntry != null) {
                    instances = instances.map {
                        if (it == updatedEntry) {
                            updatedEntry.applyLoadEcpm(loadInfo)
                        } else {
                            it
                        }
                    }
                }
                waterfall = waterfall.copy(instances = instances)
                // When lastCustomInstance is null, the new waterfall is kept but item stays the
                // entry it held before.
                item = waterfall.lastCustomInstance ?: return
            }
        }
    }

    /**
     * When both keys tie, the result is -1. It is 0 only for an equal item while the expiration
     * toggle is on. Example: priorities 2 and 1 give -(2.compareTo(1)) = -1, so the priority-2
     * item sorts first. At equal priority, ecpm 1.5 against 3.0 gives -1.
     */
    override fun compareTo(other: LoadableAdItem): Int =
        if (XMediatorToggles.isAdReportedExpirationEnabled && this == other) {
            0
        } else {
            applyUpdatedLoadInfo()
            applyUpdatedLoadInfo()
            val ecpm = item.ecpm
            val priority = item.information.priority
            other.applyUpdatedLoadInfo()
            val otherEcpm = other.item.ecpm
            val byPriority = -priority.compareTo(other.item.information.priority)
            val byEcpm = ecpm.compareTo(otherEcpm)
            val result = if (byPriority == 0) byEcpm else byPriority
            // Items never compare as equal here
            if (result != 0) result else -1
        }

    /**
     * Equality uses the current mutable fields, so equality and hash can change after
     * applyUpdatedLoadInfo rewrites waterfall or item.
     */
    override fun equals(other: Any?) = when {
        this === other -> true
        other is LoadableAdItem -> waterfall == other.waterfall && loadable == other.loadable && item == other.item
        else -> false
    }

    override fun hashCode() = (31 * waterfall.hashCode() + loadable.hashCode()) * 31 + item.hashCode()

    override fun toString(): String {
        applyUpdatedLoadInfo()
        applyUpdatedLoadInfo()
        return item.run {
            "placementId: ${applyUpdatedLoadInfo().run { waterfall.placementId }} adType: ${applyUpdatedLoadInfo().run { waterfall.adType.value }} " +
                "name: ${applyUpdatedLoadInfo().run { item.information.name }} instanceId: ${applyUpdatedLoadInfo().run { item.information.instanceId }} " +
                "ecpm: $ecpm priority: ${information.priority}"
        }
    }

    /**
     * Load info is refreshed first so the key holds the updated waterfall and entry. Key is a data
     * class, so two keys match when both fields are equal.
     */
    fun createKey() = applyUpdatedLoadInfo().run { Key(waterfall, item) }

    data class Key(
        val waterfall: InternalLoadResult,
        val item: AdEntry.AdSuccess
    ) {
        override fun toString() = item.run {
            "[ placementId: ${waterfall.placementId}, name: ${information.name} instanceId: ${information.instanceId} priority: ${information.priority} ecpm: $ecpm adType: ${waterfall.adType}]"
        }
    }
}
