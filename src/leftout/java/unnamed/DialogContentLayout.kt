/*
 * Lays out a dialog content row in Compose: an optional icon box, a weighted middle area that
 * pairs the title with either an action above it or text below it, and an optional trailing box.
 * The dp constants fix the minimum heights, paddings and gaps. Which gap values are passed to
 * ContentSlotPair and TrailingSlot depends on whether an icon is present.
 */
package unnamed

import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.heightIn
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.sizeIn
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp

object DialogContentLayout {

    val minHeight = 64.dp
    /**
     * This evaluates to 72dp, and it is used as the row height when an icon is shown.
     */
    val minHeightWithTitle = minHeight + 8.dp
    val buttonMinHeight = 40.dp
    val iconSpacing = 16.dp
    val iconVerticalPadding = 16.dp
    /**
     * The middle area's start padding reuses the 16dp icon spacing.
     */
    val contentPaddingStart = iconSpacing
    val contentPaddingEnd = 16.dp

    val iconSize = 24.dp
    val buttonSpacing = 20.dp
    val largeIconSpacing = 28.dp
    val titleSpacing = 32.dp

    private val buttonEndSpacing = 20.dp
    private val textButtonSpacing: Dp = 20.dp
    private val contentSpacing = 16.dp

    /**
     * Lays out a row with an optional leading [icon], the [title] with either [action] above it
     * or [text] below it, and an optional [trailing] slot.
     *
     * @param icon optional leading slot
     * @param title slot for the title
     * @param text slot shown below the [title]; must be non-null when [action] is null
     * @param action optional slot shown above the [title]; replaces [text] when present
     * @param trailing optional slot at the end of the row
     */
    @Composable
    fun Content(
        modifier: Modifier = Modifier,
        icon: @Composable (() -> Unit)?,
        title: @Composable (() -> Unit),
        text: @Composable (() -> Unit)?,
        action: @Composable (() -> Unit)?,
        trailing: @Composable (() -> Unit)?,
    ) {
        // With an icon, the row is at least 72dp tall, otherwise 64dp. The icon box and the
        // trailing box reuse this height so all three line up.
        val rowMinHeight = if (icon == null) minHeight else minHeightWithTitle
        Row(
            modifier = modifier.heightIn(min = rowMinHeight),
        ) {
            // weight(1f) gives the middle area all the width left after the icon and trailing
            // boxes are measured.
            val contentModifier = Modifier
                .weight(1f)
                .padding(
                    start = contentPaddingStart,
                    end = contentPaddingEnd,
                )
            if (icon != null) {
                // The icon box is at least 56dp wide (16dp spacing plus 40dp) and as tall as the
                // row. After 16dp start, top and bottom padding, the icon is centered in the space
                // that remains.
                Box(
                    modifier = Modifier
                        .sizeIn(
                            minWidth = iconSpacing + buttonMinHeight,
                            minHeight = rowMinHeight,
                        )
                        .padding(
                            start = iconSpacing,
                            top = iconVerticalPadding,
                            bottom = iconVerticalPadding,
                        ),
                    contentAlignment = Alignment.Center,
                ) {
                    icon()
                }
            }
            if (action != null) {
                ContentSlotPair(
                    listOf(
                        iconSize,
                        buttonSpacing
                    ),
                    contentModifier,
                ) {
                    // The action is emitted before the title, which places it above the title.
                    action()
                    title()
                }
            } else {
                ContentSlotPair(
                    listOf(
                        if (icon != null) titleSpacing else largeIconSpacing,
                        if (icon != null) textButtonSpacing else buttonEndSpacing,
                    ),
                    contentModifier,
                ) {
                    title()
                    // This throws a NullPointerException when both action and text are null, so
                    // callers must pass text whenever there is no action.
                    text!!()
                }
            }
            // trailing slot
            if (trailing != null) {
                TrailingSlot(
                    if (icon != null) titleSpacing else largeIconSpacing
                ) {
                    // The trailing content is aligned to the top end, matches the row's minimum
                    // height and keeps 16dp from the end edge.
                    Box(
                        modifier = Modifier
                            .heightIn(
                                min = rowMinHeight,
                            )
                            .padding(
                                end = contentSpacing,
                            ),
                        contentAlignment = Alignment.TopEnd,
                    ) {
                        trailing()
                    }
                }
            }
        }
    }
}
