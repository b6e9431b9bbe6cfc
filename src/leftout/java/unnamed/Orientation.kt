/*
 * Decides whether a layout box falls inside a selection drawn between two points. Points are
 * packed Long offsets, split into coordinates by x() and y(). Each orientation defines a reading
 * order through compare, and isSelected places both ends of the selection in that order relative
 * to the box.
 */
package unnamed

internal enum class Orientation {
    /**
     * Orders points line by line: a point above the bounds, or left of them on one of their
     * lines, comes before them.
     */
    Vertical {
        override fun compare(offset: Long, bounds: LayoutBounds): Int = when {
            bounds.contains(offset) -> 0
            // above the bounds, whatever the x position
            y(offset) < bounds.top -> -1
            // This case covers a point on the bounds' rows but to their left. For example, with
            // bounds top 10, bottom 20 and left 50, the point (5, 15) gives -1.
            x(offset) < bounds.left && y(offset) < bounds.bottom -> -1
            else -> 1
        }
    },

    /**
     * Orders points column by column: a point left of the bounds, or above them within their
     * width, comes before them.
     */
    Horizontal {
        override fun compare(offset: Long, bounds: LayoutBounds): Int = when {
            bounds.contains(offset) -> 0
            x(offset) < bounds.left -> -1
            // This case covers a point within the bounds' columns but above them. A point to the
            // right of the bounds gives 1 at any height.
            y(offset) < bounds.top && x(offset) < bounds.right -> -1
            else -> 1
        }
    };

    /**
     * Whether [offset] lies within these bounds, edges included.
     */
    private fun LayoutBounds.containsInclusive(offset: Long): Boolean =
        left <= x(offset) && x(offset) <= right && top <= y(offset) && y(offset) <= bottom

    /**
     * Returns 0 if [offset] lies in [bounds], -1 if it comes before them in this orientation and
     * 1 otherwise.
     */
    internal abstract fun compare(offset: Long, bounds: LayoutBounds): Int

    /**
     * Checks if [containerCoordinates] lie within the selection range between [offset] and
     * [anchor].
     */
    internal fun isSelected(
        containerCoordinates: LayoutBounds,
        offset: Long,
        anchor: Long
    ): Boolean {
        // A box that either end touches, edges included, is always selected.
        if (containerCoordinates.containsInclusive(offset) ||
            containerCoordinates.containsInclusive(anchor)
        ) {
            return true
        } else {
            // Example: an offset before the box (-1) and an anchor after it (1) give false xor
            // true, so the box lies between them. If both ends come after the box, the result is
            // false.
            val selectableCompare = compare(
                offset = offset,
                bounds = containerCoordinates
            )

            // selected when exactly one of the two points comes after the bounds
            return (selectableCompare > 0) xor (
                compare(
                    offset = anchor,
                    bounds = containerCoordinates
                ) > 0
            )
        }
    }
}
