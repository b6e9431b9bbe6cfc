/*
 * Shows one row of the network-testing list as a horizontal LinearLayout. The row inflates its own
 * item layout and keeps its child views in a holder stored in the view tag. show fills the row
 * from a NetworkUI, and onViewRecycled passes the list's recycling on to the image view.
 */
package com.weldedor.android.xmediator.core.debuggingsuite.inapp.presentation.adapter

import android.content.Context
import android.util.AttributeSet
import android.view.Gravity
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import com.drabenex.xmediator.core.R
import com.weldedor.android.xmediator.core.debuggingsuite.inapp.presentation.NetworkUI
import com.weldedor.android.xmediator.core.debuggingsuite.shared.view.RemoteImageView
import com.weldedor.android.xmediator.core.debuggingsuite.shared.view.setNetworkImageUrlByName

internal class NetworkItemView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0,
    defStyleRes: Int = 0
) : LinearLayout(context, attrs, defStyleAttr, defStyleRes) {

    /**
     * Looks up the child views once, so later binds don't repeat findViewById. It only works after
     * the item layout has been inflated into root.
     */
    internal class NetworkViewHolder(val root: NetworkItemView) {
        val image: RemoteImageView = root.findViewById(R.id.image)
        val name: TextView = root.findViewById(R.id.name)
        val isActive: View = root.findViewById(R.id.labelActive)
    }

    init {
        gravity = Gravity.CENTER_VERTICAL
        orientation = HORIZONTAL
        inflate(context, R.layout.com_weldedor_in_app_network_testing_list_item, this)
        // The holder has to be built after inflate. Before that the children don't exist, and
        // assigning them to the non-null fields would fail.
        val holder = NetworkViewHolder(root = this)
        tag = holder
    }

    /**
     * Reads the holder back from the tag. The cast assumes nothing replaced the tag after init.
     */
    private val viewHolder: NetworkViewHolder
        get() {
            return tag as NetworkViewHolder
        }

    fun onViewRecycled() {
        viewHolder.image.onViewRecycled()
    }

    fun show(ui: NetworkUI) {
        with(viewHolder) {
            name.text = ui.name
            // Uses GONE rather than INVISIBLE so that unselected rows take no space for the label.
            isActive.visibility = if (ui.isSelected) View.VISIBLE else View.GONE
            image.setNetworkImageUrlByName(ui.name)
        }
    }
}
