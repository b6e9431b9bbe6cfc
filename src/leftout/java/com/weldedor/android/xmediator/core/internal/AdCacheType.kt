/*
 * Defines cache keys for ad formats, each wrapping a placement, banner type or native size. Keys
 * compare by the wrapped value, so fresh instances match the shared companion ones. toString
 * renders each key as a short code.
 */
package com.weldedor.android.xmediator.core.internal

import com.drabenex.xmediator.core.api.Native

/**
 * Typed keys for ad formats and sizes; [toString] returns each key's short code.
 */
internal sealed class AdCacheType {

    class AdTypeKey(val type: AdTypeValue) : AdCacheType() {
        /**
         * Equality and hash follow only the wrapped value, and Adaptive is a data class, so keys
         * built from Adaptive(null) and Adaptive(320) are unequal even though both print
         * ban-adaptive.
         */
        override fun equals(other: Any?): Boolean {
            if (this === other) return true
            if (other !is AdTypeKey) return false
            return type == other.type
        }

        override fun hashCode(): Int = type.hashCode()
    }

    class PlacementKey(val type: PlacementType) : AdCacheType() {
        override fun equals(other: Any?): Boolean {
            if (this === other) return true
            if (other !is PlacementKey) return false
            return type == other.type
        }

        override fun hashCode(): Int = type.hashCode()
    }

    /**
     * Size keys compare by their Native.Size value, so two separately built SizeKey(COMPACT)
     * instances hit the same map entry.
     */
    class SizeKey(val size: Native.Size) : AdCacheType() {
        override fun equals(other: Any?): Boolean {
            if (this === other) return true
            if (other !is SizeKey) return false
            return size == other.size
        }

        override fun hashCode(): Int = size.hashCode()
    }

    override fun toString(): String {
        // Each branch is a when expression over a sealed or enum type, so a new key kind or value
        // fails to compile until it gets a code here; the Adaptive branch ignores maxWidth.
        return when (this) {
            is AdTypeKey -> when (type) {
                AdTypeValue.Mrec -> "ban-mrec"
                AdTypeValue.Phone -> "ban-phone"
                AdTypeValue.Tablet -> "ban-tablet"
                is AdTypeValue.Adaptive -> "ban-adaptive"
            }

            is PlacementKey -> when (type) {
                PlacementType.AppOpen -> "apo"
                PlacementType.Interstitial -> "itt"
                PlacementType.Rewarded -> "rew"
            }

            is SizeKey -> when (size) {
                Native.Size.COMPACT -> "nat_c"
                Native.Size.STANDARD -> "nat_s"
            }
        }
    }

    sealed class PlacementType {
        data object Interstitial : PlacementType()
        data object Rewarded : PlacementType()
        data object AppOpen : PlacementType()
    }

    sealed class AdTypeValue {
        data object Mrec : AdTypeValue()
        data object Phone : AdTypeValue()
        data object Tablet : AdTypeValue()
        data class Adaptive(val maxWidth: Int?) : AdTypeValue()
    }

    companion object {
        val appOpen = PlacementKey(PlacementType.AppOpen)
        val interstitial = PlacementKey(PlacementType.Interstitial)
        val rewarded = PlacementKey(PlacementType.Rewarded)

        val mrec = AdTypeKey(AdTypeValue.Mrec)
        val phone = AdTypeKey(AdTypeValue.Phone)
        val tablet = AdTypeKey(AdTypeValue.Tablet)
        /**
         * The shared adaptive key carries a null maxWidth, so it equals only keys built with
         * Adaptive(null).
         */
        val adaptive = AdTypeKey(AdTypeValue.Adaptive(null))
        val compact = SizeKey(Native.Size.COMPACT)
        val standard = SizeKey(Native.Size.STANDARD)
    }

}
