/*
 * Tracks a swipe-to-dismiss component's settled value and drag offset on top of AnchoredState,
 * mapping the two dismiss directions onto the two dismissed values. dismiss and reset animate
 * toward a target value. dismissDirection reads the sign of the live offset, while isDismissed
 * compares the settled currentValue. The companion Saver keeps only currentValue and rebuilds the
 * state with a caller-supplied confirmValueChange.
 */
package unnamed

import androidx.compose.material.DismissDirection
import androidx.compose.material.DismissDirection.EndToStart
import androidx.compose.material.DismissDirection.StartToEnd
import androidx.compose.material.DismissValue
import androidx.compose.material.DismissValue.DismissedToEnd
import androidx.compose.material.DismissValue.DismissedToStart

/**
 * State of a dismissible component.
 *
 * @param initialValue The initial value of the state.
 * @param confirmValueChange Optional callback invoked to confirm or veto a pending state change.
 */
@Stable
@OptIn(ExperimentalMaterialApi::class)
class DismissState(initialValue: DismissValue, confirmValueChange: (DismissValue) -> Boolean = { true }) :
    AnchoredState<DismissValue>(initialValue, confirmValueChange = confirmValueChange) {

    /**
     * Dismiss the component in the given [direction], with an animation.
     *
     * @param direction The dismiss direction.
     */
    suspend fun dismiss(direction: DismissDirection) {
        // Only StartToEnd maps to DismissedToEnd; every other direction animates to
        // DismissedToStart.
        animateTo(
            if (direction == StartToEnd)
                DismissedToEnd
            else
                DismissedToStart
        )
    }

    /**
     * The direction (if any) in which the composable has been or is being dismissed.
     *
     * This is `null` while the offset is zero, [StartToEnd] for a positive offset
     * and [EndToStart] otherwise.
     */
    val dismissDirection: DismissDirection?
        get() = when {
            offset.value == 0f -> null
            offset.value > 0f -> StartToEnd
            else -> EndToStart
        }

    /**
     * Whether the component has been dismissed in the given [direction].
     *
     * @param direction The dismiss direction.
     */
    fun isDismissed(direction: DismissDirection): Boolean {
        // This checks the settled currentValue rather than the offset, so a component that is
        // being dragged still reports false for that direction.
        return currentValue ==
            if (direction == StartToEnd)
                DismissedToEnd
            else
                DismissedToStart
    }

    /**
     * Reset the component to the default position with an animation.
     */
    suspend fun reset() {
        animateTo(DismissValue.Default)
    }

    // Only currentValue is saved, so confirmValueChange cannot be restored from saved state and
    // must be passed again to Saver.
    companion object {
        /**
         * The default [Saver] implementation for [DismissState].
         */
        fun Saver(confirmValueChange: (DismissValue) -> Boolean) = Saver<DismissState, DismissValue>(
            save = { it.currentValue },
            restore = { DismissState(it, confirmValueChange) }
        )
    }
}
