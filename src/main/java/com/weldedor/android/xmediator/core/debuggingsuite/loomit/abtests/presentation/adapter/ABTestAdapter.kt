/*
 * Shows one card per A/B test in a RecyclerView, with a details section that lists the test's
 * groups. updateData swaps in a new list and redraws every row. Binding fills the card from an
 * ABTestUI, rebuilds the group rows and sets the click handlers. Tapping a card flips the expanded
 * flag on that ABTestUI object and re-binds only its row. Tapping a group only logs and passes the
 * test id and group to onGroupClickListener, so any change to forced groups comes from whoever
 * sets that listener.
 */
package com.weldedor.android.xmediator.core.debuggingsuite.loomit.abtests.presentation.adapter

import android.annotation.SuppressLint
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.HorizontalScrollView
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.drabenex.xmediator.core.R
import com.drabenex.xmediator.core.utils.logging.Category
import com.drabenex.xmediator.core.utils.logging.XMediatorLogger
import com.weldedor.android.xmediator.core.debuggingsuite.loomit.abtests.presentation.ABGroupUI
import com.weldedor.android.xmediator.core.debuggingsuite.loomit.abtests.presentation.ABTestUI
import com.weldedor.android.xmediator.core.debuggingsuite.shared.domain.model.MediatorIcon

@SuppressLint("NotifyDataSetChanged")
internal class ABTestAdapter : RecyclerView.Adapter<ABTestAdapter.ABTestViewHolder>() {
    /**
     * While this is null, group taps are logged and nothing else happens.
     */
    var onGroupClickListener: ((testId: Int, group: ABGroupUI) -> Unit)? = null

    private val items: MutableList<ABTestUI> = mutableListOf()

    override fun getItemCount() = items.size

    override fun onBindViewHolder(holder: ABTestViewHolder, position: Int) {
        // The callback keeps the position it was bound with, so a card tap redraws the row at that
        // position.
        holder.bind(items[position], { notifyItemChanged(position) }, onGroupClickListener)
    }

    @SuppressLint("InflateParams")
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ABTestViewHolder {
        val inflater = LayoutInflater.from(parent.context)
        // The parent is given so its layout params apply, but attachToRoot is false because
        // RecyclerView adds the view itself.
        val view = inflater.inflate(R.layout.com_weldedor_ab_test_item, parent, false)
        return ABTestViewHolder(view)
    }

    /**
     * Only the references are copied, so a card's expanded flag lives in the ABTestUI object and
     * lasts as long as that object stays in the list.
     */
    fun updateData(newData: List<ABTestUI>) {
        XMediatorLogger.debug(Category.debuggingSuite) { "ABTestAdapter - updateData: ${newData.size}" }
        items.clear()
        items.addAll(newData)  // Add new data to the list
        notifyDataSetChanged() // Notify RecyclerView of data change
    }

    class ABTestViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        private val title: TextView = itemView.findViewById(R.id.testTitle)
        private val detailsLayout: HorizontalScrollView = itemView.findViewById(R.id.detailsLayout)
        private val separator: View = itemView.findViewById(R.id.separator)
        private val groupsContainer: LinearLayout = itemView.findViewById(R.id.groups)
        private val arrowDown: ImageView = itemView.findViewById(R.id.arrowDown)
        private val userGroupText: TextView = itemView.findViewById(R.id.userGroup)
        private val forcedPill: TextView = itemView.findViewById(R.id.forcedPill)

        fun bind(item: ABTestUI, notifyItemChanged: () -> Unit, onGroupClick: ((testId: Int, group: ABGroupUI) -> Unit)?) {
            title.text = item.name
            // The group name is uppercased for display, so a group "b" is shown as "B".
            userGroupText.text = "Your original group is ${item.defaultUserGroup.uppercase()}"
            // The expanded flag shows or hides the group text, the details and the separator
            // together.
            userGroupText.visibility = if (item.expanded) View.VISIBLE else View.GONE
            detailsLayout.visibility = if (item.expanded) View.VISIBLE else View.GONE
            separator.visibility = if (item.expanded) View.VISIBLE else View.GONE
            arrowDown.rotation = if (item.expanded) 90f else 0f //arrow down when expanded
            forcedPill.visibility = if (item.hasForcedGroup()) View.VISIBLE else View.GONE

            // Holders are reused for different tests, so the old group rows are cleared before the
            // current ones are added.
            groupsContainer.removeAllViews()
            item.groups.forEach { group ->
                addGroupView(group, item.userGroup, onGroupClick, item.id, item.hasForcedGroup())
            }

            // The listener is set again on every bind, so a tap always toggles the item bound
            // last.
            itemView.setOnClickListener {
                onTitleClicked(item, notifyItemChanged)
            }
        }

        @SuppressLint("InflateParams", "SetTextI18n")
        private fun addGroupView(
            groupUI: ABGroupUI,
            userGroup: String,
            onGroupClick: ((testId: Int, group: ABGroupUI) -> Unit)?,
            testId: Int,
            isForcedGroup: Boolean
        ) {
            val inflater = LayoutInflater.from(itemView.context)
            // This is inflated without attaching and added to groupsContainer at the end of this
            // method.
            val groupView = inflater.inflate(R.layout.com_weldedor_ab_test_group, groupsContainer, false)

            val groupContainer = groupView.findViewById<LinearLayout>(R.id.abTestGroupContainer)
            val groupTitle = groupView.findViewById<TextView>(R.id.groupTitle)
            val groupLetter = groupView.findViewById<TextView>(R.id.groupLetter)
            val variationPercentage = groupView.findViewById<TextView>(R.id.variationPercentage)
            val forcedPill = groupView.findViewById<TextView>(R.id.forcedPill)
            val mediatorIconsContainer = groupView.findViewById<LinearLayout>(R.id.mediatorIconsContainer)

            // INVISIBLE rather than GONE keeps the pill's space, so group rows stay aligned
            // whether or not they are forced.
            forcedPill.visibility = if (groupUI.isForced.not()) View.INVISIBLE else View.VISIBLE

            // Only a name of "a", in any case, is labelled as the control group; "b" or any other
            // name becomes "Variant Group".
            groupTitle.text = if (groupUI.name.lowercase() == "a") "Control Group" else "Variant Group"
            groupLetter.text = groupUI.name.uppercase()
            variationPercentage.text = "${groupUI.percent}%"

            // Apply visual selection states
            groupContainer.setBackgroundResource(
                if ((isForcedGroup && groupUI.isForced) || (!isForcedGroup && groupUI.name.equals(userGroup, ignoreCase = true))) {
                    // The forced group is selected when the test has one; otherwise the group
                    // whose name matches userGroup ignoring case is selected. For example, with
                    // nothing forced and userGroup "B", the group "b" is highlighted.
                    R.drawable.com_weldedor_drawable_ab_test_group_selected_background
                } else {
                    R.drawable.com_weldedor_drawable_ab_test_group_background
                }
            )

            mediatorIconsContainer.removeAllViews() // Clear previous icons if any
            groupUI.mediatorsImages.forEach { mediatorIcon: MediatorIcon ->
                val iconView = ImageView(itemView.context).apply {
                    setImageResource(mediatorIcon.resourceName)
                    // Each icon is 28 dp square, converted to pixels by density; at density 2.0
                    // this gives 56 px.
                    layoutParams = LinearLayout.LayoutParams(
                        (28 * itemView.context.resources.displayMetrics.density).toInt(),
                        (28 * itemView.context.resources.displayMetrics.density).toInt()
                    ).apply {
                        // These margins are raw pixels and are not scaled by density.
                        setMargins(4, 0, 4, 0)
                    }

                }
                mediatorIconsContainer.addView(iconView)
            }
            groupsContainer.addView(groupView)

            // Set the click listener for the group view
            groupView.setOnClickListener {
                onGroupClicked(onGroupClick, testId, groupUI)
            }
        }

        companion object {
            /**
             * These helpers work only on their arguments and hold no reference to a holder.
             */
            private fun collapse(item: ABTestUI) {
                XMediatorLogger.info(Category.debuggingSuite) { "Collapsing view for ABTest: ${item.name}" }
                // Only the model changes here; the row shows it after the rebind that
                // onTitleClicked requests.
                item.expanded = false
            }

            private fun expand(item: ABTestUI) {
                XMediatorLogger.info(Category.debuggingSuite) { "Expanding view for ABTest: ${item.name}" }
                item.expanded = true
            }

            private fun onTitleClicked(item: ABTestUI, notifyItemChanged: () -> Unit) {
                // The flag is flipped before the rebind so that bind sees the new state.
                if (item.expanded) collapse(item) else expand(item)
                notifyItemChanged()
            }

            private fun onGroupClicked(onGroupClick: ((testId: Int, group: ABGroupUI) -> Unit)?, testId: Int, groupUI: ABGroupUI) {
                XMediatorLogger.debug(Category.debuggingSuite) { "Group clicked: ${groupUI.name}" }
                // When no listener is set this does nothing beyond the log line above.
                onGroupClick?.invoke(testId, groupUI)
            }
        }
    }
}
