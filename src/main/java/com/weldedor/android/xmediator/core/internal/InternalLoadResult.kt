/*
 * Holds the outcome of one ad load: the waterfall entries tried, along with lifecycle,
 * configuration and reporting data. It derives from the entries which one succeeded and a network
 * label for it.
 */
package com.weldedor.android.xmediator.core.internal

import com.drabenex.xmediator.core.api.entities.CustomProperties
import com.drabenex.xmediator.core.domain.fullscreen.listeners.AdapterImpressionInfo
import com.drabenex.xmediator.core.domain.waterfall.entities.request.AdType

internal data class InternalLoadResult(
  val id: String,
  val placementId: String,
  @JvmField val waterfallId: String,
  @JvmField val instances: List<AdEntry>,
  @JvmField val adLifecycle: AdLifecycle,
  @JvmField val extras: Map<String, Any>,
  val stats: Map<String, Any>,
  val customProperties: CustomProperties,
  val notifyParams: Map<String, Any>?,
  val adConfiguration: AdConfiguration,
  val adType: AdType,
  val waterfallInfo: WaterfallInfo,
  val iafInfo: CachedInstanceInfo?,
) {
  val lastCustomInstance: AdEntry.AdSuccess?
    get() = instances.filterIsInstance<AdEntry.AdSuccess>().lastOrNull()
  /**
   * Computed once at construction, like customIndex and firstCustomInstance; copy builds a new
   * object, so these values follow the new instances.
   */
  val hasCustomInstance = lastCustomInstance != null

  private val customInstance get() = instances.withIndex().firstOrNull { it.value is AdEntry.AdSuccess }
  /**
   * One-based position of the first success: for [failure, failure, success] it is 3, and it is
   * null when no entry succeeded.
   */
  val customIndex = customInstance?.index?.plus(1)
  val firstCustomInstance = customInstance?.value as AdEntry.AdSuccess?

  val networkLabel: String
    get() {
      // Uses the last success, while customIndex and firstCustomInstance use the first.
      val successfulResponse = lastCustomInstance ?: return ""

      // Gives, for instance, "Network: A - SubNetwork: B", and omits the second part when
      // subNetwork is null.
      return buildString {
        append("Network: ${successfulResponse.information.networkName}")
        successfulResponse.subNetwork?.let { append(" - SubNetwork: $it") }
      }
    }

  /**
   * Returns a copy in which the instances equal to [lastCustomInstance] carry the given
   * impression info; all other instances remain untouched.
   */
  fun withImpressionInfo(info: AdapterImpressionInfo?): InternalLoadResult {
    // A null info returns this same object rather than a copy.
    if (info == null) return this
    val target = lastCustomInstance
    val updatedInstances = if (target == null) {
      instances
    } else {
      instances.map { if (it == target) AdResultMapperKt.applyReportedImpressionInfo(target, info) else it }
    }
    return copy(instances = updatedInstances)
  }
}
