/*
 * Fills the draw area with one color as a rectangle, applying whatever alpha and color filter were
 * last set. Equality and hashing use only the color, so painters differing only in alpha or filter
 * compare equal.
 */
package unnamed

import androidx.compose.ui.graphics.d

class ColorPainter(
    val color: ColorPalette,
) : Painter() {
    private var alpha: Float = 1.0f

    private var colorFilter: d? = null

    /**
     * Unspecified size means the painter has no size of its own.
     */
    override val intrinsicSize: Size = Size.unspecified

    override fun applyAlpha(alpha: Float): Boolean {
        this.alpha = alpha
        return true
    }

    override fun applyColorFilter(colorFilter: d?): Boolean {
        this.colorFilter = colorFilter
        return true
    }

    override fun onDraw(drawScope: DrawScope) {
        drawScope.drawRect(color = color, alpha = this.alpha, colorFilter = this.colorFilter)
    }

    override fun equals(other: Any?): Boolean {
        if (this === other) return true

        if (other !is ColorPainter) return false

        if (color != other.color) return false

        return true
    }

    override fun hashCode(): Int {
        var result = color.hashCode()
        return result
    }

    override fun toString(): String = "ColorPainter(color=$color)"
}
