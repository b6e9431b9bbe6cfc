/*
 * Lays out children with RelativeLayout rules built from a PercentConfig and scales their sizes by
 * percentages. applySpec on each child's PercentLayoutParams turns the config into margins and
 * alignment rules, matching anchor ids against the given child list. During measuring, onMeasure
 * first rewrites each percent child's width and height from its base size, then lets
 * RelativeLayout measure with the rewritten params. The base sizes never change, so every pass
 * recomputes from the same starting values.
 */
package unnamed

import android.content.Context
import android.view.View
import android.view.ViewGroup
import android.widget.RelativeLayout

class PercentRelativeLayout(context: Context) : RelativeLayout(context) {

    class PercentLayoutParams(
        width: Int,
        height: Int
    ) : RelativeLayout.LayoutParams(width, height) {
        /**
         * Keeps the size spec given at construction separate from width and height, which the
         * percent pass overwrites.
         */
        val baseWidth: Int = width
        val baseHeight: Int = height

        /**
         * A value of 1 means full size. applyPercentToChild ignores any value outside the open
         * range 0 to 1.
         */
        var percentWidth: Float = 1f
        var percentHeight: Float = 1f

        private fun List<ChildItem>.findAnchorView(anchorId: String?): View? {
            if (anchorId.isNullOrEmpty()) return null
            // Matches on the model id. If several children match, the first one in list order
            // wins.
            return firstOrNull { it.model.id == anchorId }?.view
        }

        private fun addAnchorRule(
            anchor: LayoutAnchor?,
            side: AnchorSide,
            sameSideRule: Int,
            otherSideRule: Int,
            parentRule: Int,
            items: List<ChildItem>
        ) {
            // If there is no anchor, no rule is added for this side.
            anchor ?: return

            val anchorView = items.findAnchorView(anchor.anchorId)

            // For a sibling anchor, the same side aligns the two edges and the opposite side
            // places the child beyond the sibling. For example, a top anchor on a sibling's bottom
            // gives BELOW.
            if (anchorView != null) {
                addRule(
                    if (anchor.side == side) sameSideRule
                    else otherSideRule,
                    anchorView.id
                )

            } else {
                // An anchor that names no known child falls back to the matching parent edge.
                addRule(parentRule)
            }
        }

        private fun addVerticalRules(top: LayoutAnchor?, bottom: LayoutAnchor?, items: List<ChildItem>) {
            addAnchorRule(
                top, AnchorSide.Top, RelativeLayout.ALIGN_TOP, RelativeLayout.BELOW,
                RelativeLayout.ALIGN_PARENT_TOP, items
            )
            addAnchorRule(
                bottom, AnchorSide.Bottom, RelativeLayout.ALIGN_BOTTOM, RelativeLayout.ABOVE,
                RelativeLayout.ALIGN_PARENT_BOTTOM, items
            )
        }

        private fun addHorizontalRules(left: LayoutAnchor?, right: LayoutAnchor?, items: List<ChildItem>) {
            addAnchorRule(
                left, AnchorSide.Left, RelativeLayout.ALIGN_LEFT, RelativeLayout.RIGHT_OF,
                RelativeLayout.ALIGN_PARENT_LEFT, items
            )
            addAnchorRule(
                right, AnchorSide.Right, RelativeLayout.ALIGN_RIGHT, RelativeLayout.LEFT_OF,
                RelativeLayout.ALIGN_PARENT_RIGHT, items
            )
        }

        private fun applyParentRule(
            anchor: LayoutAnchor?,
            rule: Int,
            value: Int,
        ): Boolean {
            // Centering needs both a center anchor and a non-negative value. The returned flag
            // decides whether edge rules are skipped on that axis.
            return if (value >= 0 && anchor != null) {
                addRule(rule)
                true
            } else false
        }

        /**
         * Applies the sizes, margins and anchors of [config] to these params.
         */
        fun applySpec(
            context: Context,
            config: PercentConfig,
            children: List<ChildItem>
        ) {
            percentWidth = config.widthPercent
            percentHeight = config.heightPercent
            setMargins(
                config.marginLeft(context),
                config.marginTop(context),
                config.marginRight(context),
                config.marginBottom(context)
            )

            val topAnchor = config.getTopAnchor()
            val bottomAnchor = config.getBottomAnchor()
            // When vertical centering applies, the top and bottom anchors add no rules.
            val centerVertical = applyParentRule(
                config.getCenterVerticalAnchor(), RelativeLayout.CENTER_VERTICAL,
                config.centerVerticalValue(context)
            )
            if (!centerVertical) addVerticalRules(topAnchor, bottomAnchor, children)

            val leftAnchor = config.getLeftAnchor()
            val rightAnchor = config.getRightAnchor()
            val centerHorizontal = applyParentRule(
                config.getCenterHorizontalAnchor(), RelativeLayout.CENTER_HORIZONTAL,
                config.centerHorizontalValue(context)
            )
            if (!centerHorizontal) addHorizontalRules(leftAnchor, rightAnchor, children)

            // Runs last so that it sees every rule added above.
            normalizeRules()
        }

        private fun normalizeRules() {
            val rules = rules
            // A sized child aligned to both parent edges is centered instead.
            if ((percentWidth > 0 || baseWidth > 0) &&
                rules[RelativeLayout.ALIGN_PARENT_LEFT] == RelativeLayout.TRUE &&
                rules[RelativeLayout.ALIGN_PARENT_RIGHT] == RelativeLayout.TRUE
            ) {
                removeRule(RelativeLayout.ALIGN_PARENT_LEFT)
                removeRule(RelativeLayout.ALIGN_PARENT_RIGHT)
                addRule(RelativeLayout.CENTER_HORIZONTAL)
            }

            if ((percentHeight > 0 || baseHeight > 0) &&
                rules[RelativeLayout.ALIGN_PARENT_TOP] == RelativeLayout.TRUE &&
                rules[RelativeLayout.ALIGN_PARENT_BOTTOM] == RelativeLayout.TRUE
            ) {
                removeRule(RelativeLayout.ALIGN_PARENT_TOP)
                removeRule(RelativeLayout.ALIGN_PARENT_BOTTOM)
                addRule(RelativeLayout.CENTER_VERTICAL)
            }
        }
    }

    /**
     * Picks the base size: the explicit pixel size, the container's space for MATCH_PARENT, or the
     * child's last measured size for WRAP_CONTENT. Any other spec, or a size of zero, gives null,
     * and the child keeps its current size. Example: MATCH_PARENT in a 400 px space at 0.25 gives
     * 100.
     */
    private fun resolvePercent(rawSizeSpec: Int, containerSize: Int, viewSize: Int, percent: Float): Int? {
        val size = when {
            rawSizeSpec > 0 -> rawSizeSpec
            rawSizeSpec == ViewGroup.LayoutParams.MATCH_PARENT -> containerSize
            rawSizeSpec == ViewGroup.LayoutParams.WRAP_CONTENT -> viewSize
            else -> return null
        }
        if (size == 0) return null
        // Math.round on a Float rounds half up to an Int, so 333 * 0.5 = 166.5 becomes 167.
        return Math.round(size * percent)
    }

    private fun applyPercentages(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        // This is the space left for children after padding. The spec mode is not considered.
        val specWidthSize = MeasureSpec.getSize(widthMeasureSpec) - paddingLeft - paddingRight
        val specHeightSize = MeasureSpec.getSize(heightMeasureSpec) - paddingTop - paddingBottom

        val childCount = childCount
        // Children with any other params type keep their sizes.
        for (index in 0 until childCount) {
            val view = getChildAt(index)

            val layoutParams = view.layoutParams
            if (layoutParams is PercentLayoutParams) {
                applyPercentToChild(specWidthSize, specHeightSize, view, layoutParams)
            }
        }
    }

    private fun applyPercentToChild(
        specWidthSize: Int,
        specHeightSize: Int,
        view: View,
        layoutParams: PercentLayoutParams
    ) {
        val percentWidth = layoutParams.percentWidth
        // Only fractions strictly between 0 and 1 resize the child
        if (percentWidth > 0f && percentWidth < 1f) {
            val newWidth = resolvePercent(
                layoutParams.baseWidth,
                specWidthSize,
                if (layoutParams.width == ViewGroup.LayoutParams.WRAP_CONTENT) view.measuredWidth else 0,
                percentWidth
            )
            if (newWidth != null) {
                // Overwrites width directly, while baseWidth keeps the original spec for the next
                // pass.
                layoutParams.width = newWidth
            }
        }

        val percentHeight = layoutParams.percentHeight
        if (percentHeight > 0f && percentHeight < 1f) {
            val newHeight = resolvePercent(
                layoutParams.baseHeight,
                specHeightSize,
                if (layoutParams.height == ViewGroup.LayoutParams.WRAP_CONTENT) view.measuredHeight else 0,
                percentHeight
            )
            if (newHeight != null) {
                layoutParams.height = newHeight
            }
        }
    }

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        // This must run before super.onMeasure so that RelativeLayout measures with the rewritten
        // sizes. WRAP_CONTENT bases use measuredWidth or measuredHeight from the previous pass.
        // Those are 0 before the first measure, so resolvePercent then returns null.
        applyPercentages(widthMeasureSpec, heightMeasureSpec)
        super.onMeasure(widthMeasureSpec, heightMeasureSpec)
    }
}
