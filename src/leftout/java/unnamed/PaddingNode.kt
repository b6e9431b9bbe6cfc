/*
 * Insets one child by a PaddingValues amount during Compose layout. Measuring validates the
 * padding, shrinks the incoming constraints by it, measures the child, adds the padding back to
 * the size and places the child at the left and top offset. The mutable padding property is read
 * again on each measure pass.
 */
package unnamed

import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.ui.Modifier
import androidx.compose.ui.layout.Measurable
import androidx.compose.ui.layout.MeasureResult
import androidx.compose.ui.layout.MeasureScope
import androidx.compose.ui.node.LayoutModifierNode
import androidx.compose.ui.unit.Constraints
import androidx.compose.ui.unit.constrainHeight
import androidx.compose.ui.unit.constrainWidth
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.offset

class PaddingNode(var padding: PaddingValues) : Modifier.Node(), LayoutModifierNode {

    override fun MeasureScope.measure(measurable: Measurable, constraints: Constraints): MeasureResult {
        // A negative value on any side makes measurement throw instead of producing a negative
        // inset.
        if (padding.calculateLeftPadding(layoutDirection) < 0.dp ||
            padding.calculateTopPadding() < 0.dp ||
            padding.calculateRightPadding(layoutDirection) < 0.dp ||
            padding.calculateBottomPadding() < 0.dp
        ) {
            throw IllegalArgumentException("Padding must be non-negative")
        }

        val horizontal = padding.calculateLeftPadding(layoutDirection).roundToPx() +
                padding.calculateRightPadding(layoutDirection).roundToPx()
        val vertical = padding.calculateTopPadding().roundToPx() + padding.calculateBottomPadding().roundToPx()

        // The negative offsets shrink both the min and max constraints, and Constraints.offset
        // floors them at zero. For example, a max width of 100 px with 16 px of total horizontal
        // padding leaves the child at most 84 px.
        val placeable = measurable.measure(constraints.offset(-horizontal, -vertical))

        // The padding is added back and the sum is clamped into the incoming constraints, so an 84
        // px child yields 100 px.
        val width = constraints.constrainWidth(placeable.width + horizontal)
        val height = constraints.constrainHeight(placeable.height + vertical)

        return layout(width, height) {
            // with(this@measure) rounds each offset with the measure scope's density and layout
            // direction, matching the values counted in the size above.
            placeable.placeRelative(
                with(this@measure) { padding.calculateLeftPadding(layoutDirection).roundToPx() },
                with(this@measure) { padding.calculateTopPadding().roundToPx() }
            )
        }
    }
}
