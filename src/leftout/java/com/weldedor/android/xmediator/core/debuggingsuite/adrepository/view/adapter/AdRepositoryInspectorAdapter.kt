/*
 * Renders the list of ad configurations as section cards and tracks per-card UI state locally. The
 * expanded, pinned, disabled and highlighted flags are kept in sets keyed by ad type, so they
 * survive list resubmissions and view recycling. Card callbacks either flip one of those flags and
 * rebind the row, or forward the row's item to handlers that the owning screen assigns.
 */
package com.weldedor.android.xmediator.core.debuggingsuite.adrepository.view.adapter

import android.view.ViewGroup
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.ListAdapter
import androidx.recyclerview.widget.RecyclerView
import com.weldedor.android.xmediator.core.debuggingsuite.adrepository.domain.ConfigInfo
import com.weldedor.android.xmediator.core.debuggingsuite.adrepository.view.component.AdRepositorySectionCardView
import com.weldedor.android.xmediator.core.internal.AdType2

internal class AdRepositoryInspectorAdapter : ListAdapter<ConfigInfo, AdRepositoryInspectorAdapter.SectionViewHolder>(DIFF_CALLBACK) {

    /**
     * While a handler is still null, clicking that button does nothing.
     */
    var onInfoClick: ((ConfigInfo) -> Unit)? = null
    var onPopClick: ((ConfigInfo) -> Unit)? = null
    var onEditClick: ((ConfigInfo) -> Unit)? = null
    var onShowClick: ((ConfigInfo) -> Unit)? = null

    /**
     * The sets are keyed by type rather than position, so a flag stays with its ad type when
     * refreshed lists reorder rows.
     */
    private val expandedIds = LinkedHashSet<AdType2>()
    private val pinnedIds = LinkedHashSet<AdType2>()
    /**
     * This set is inverted: an ad type is enabled while it is absent from the set.
     */
    private val disabledIds = LinkedHashSet<AdType2>()
    private val highlightedIds = LinkedHashSet<AdType2>()

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): SectionViewHolder {
        val sectionCardView = AdRepositorySectionCardView(parent.context).apply {
            layoutParams = RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
        }
        return SectionViewHolder(sectionCardView)
    }

    override fun onBindViewHolder(holder: SectionViewHolder, position: Int) {
        val item = getItem(position)
        // The toggle lambdas capture the holder, so the row position is read when the click
        // happens rather than when the row was bound.
        holder.view.bind(
            data = item,
            isExpanded = item.type in expandedIds,
            isPinned = item.type in pinnedIds,
            isEnabled = item.type !in disabledIds,
            isHighlighted = item.type in highlightedIds,
            onExpandToggle = { toggleSelection(item.type, expandedIds, holder) },
            onPinToggle = { toggleSelection(item.type, pinnedIds, holder) },
            onEnableToggle = { toggleSelection(item.type, disabledIds, holder) },
            onHighlightToggle = { toggleSelection(item.type, highlightedIds, holder) },
            onInfoClick = { onInfoClick?.invoke(item) },
            onPopClick = { onPopClick?.invoke(item) },
            onEditClick = { onEditClick?.invoke(item) },
            onShowClick = { onShowClick?.invoke(item) }
        )
    }

    fun toggleSelection(type: AdType2, targetSet: LinkedHashSet<AdType2>, holder: SectionViewHolder) {
        // add returns false when the type is already present, so each call flips membership, for
        // example from absent to present and back.
        if (!targetSet.add(type)) {
            targetSet.remove(type)
        }
        val position = holder.bindingAdapterPosition
        // bindingAdapterPosition is NO_POSITION while the holder is being removed; in that case
        // the set still changes but no rebind is requested.
        if (position != RecyclerView.NO_POSITION) {
            notifyItemChanged(position)
        }
    }

    class SectionViewHolder(internal val view: AdRepositorySectionCardView) : RecyclerView.ViewHolder(view)

    companion object {
        val DIFF_CALLBACK = object : DiffUtil.ItemCallback<ConfigInfo>() {
            // Rows are identified by ad type and rebound only when the items compare unequal.
            override fun areItemsTheSame(oldItem: ConfigInfo, newItem: ConfigInfo): Boolean {
                return oldItem.type == newItem.type
            }

            override fun areContentsTheSame(oldItem: ConfigInfo, newItem: ConfigInfo): Boolean {
                return oldItem == newItem
            }
        }
    }
}
