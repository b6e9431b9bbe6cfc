/*
 * Holds visual settings where any non-positive argument falls back to its default, so size 0
 * becomes 128 and ratio -0.5 becomes 0.12.
 */
package io.bidmachine.rendering.model.engagedclick

class VisualConfig(
    size: Int,
    ratio: Double,
    scale: Double
) {
    val size: Int = if (size > 0) size else DEFAULT_SIZE
    val ratio: Double = if (ratio > 0.0) ratio else DEFAULT_RATIO
    val scale: Double = if (scale > 0.0) scale else DEFAULT_SCALE

    companion object {
        const val DEFAULT_SIZE: Int = 128
        const val DEFAULT_RATIO: Double = 0.12
        const val DEFAULT_SCALE: Double = 1.3
    }
}
