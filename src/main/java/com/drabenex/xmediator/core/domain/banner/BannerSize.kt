/*
 * Converts the public Banner.Size options into banner sizes that adapters use. The three preset
 * formats map to shared singleton objects, while an adaptive size is copied into a new Adaptive
 * instance with its width, height and maxWidth.
 */
package com.drabenex.xmediator.core.domain.banner

import com.drabenex.xmediator.core.api.Banner

@Deprecated("Used only to maintain backwards compatibility with adapters.")
sealed class BannerSize(
    val width: Int,
    val height: Int,
    val maxWidth: Int?
) {
    object Phone : BannerSize(320, 50, null)
    object Tablet : BannerSize(728, 90, null)
    object Mrec : BannerSize(300, 250, null)
    /**
     * Only Adaptive can carry a non-null maxWidth, since each preset passes null.
     */
    class Adaptive(width: Int, height: Int, maxWidth: Int?) : BannerSize(width, height, maxWidth)

    companion object {
        fun from(size: Banner.Size): BannerSize {
            return when (size) {
                Banner.Size.Phone -> Phone
                Banner.Size.Tablet -> Tablet
                Banner.Size.Mrec -> Mrec
                is Banner.Size.Adaptive -> Adaptive(size.width, size.height, size.maxWidth)
            }
        }
    }
}
