/*
 * Draws one step of an event's history timeline: a numbered, named row with optional top and
 * bottom dividers and a dashed line, followed by one ViewerEventInstanceView per instance detail.
 * As in the header, the layout is inflated once and its children are cached in a holder kept in
 * the tag. Each show() call rebinds everything from an EventDetailHistoryUI, so the same view can
 * be filled again for another event.
 */
package com.weldedor.android.xmediator.core.debuggingsuite.eventviewer.presentation.detail.adapter

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import com.drabenex.xmediator.core.R
import com.weldedor.android.xmediator.core.debuggingsuite.eventviewer.presentation.detail.EventDetailHistoryUI
import com.weldedor.android.xmediator.core.debuggingsuite.utils.toPx
import androidx.core.content.ContextCompat

internal class ViewerEventDetailView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0,
    defStyleRes: Int = 0,
) :
    LinearLayout(context, attrs, defStyleAttr, defStyleRes) {

    /**
     * Converted to pixels once at construction and reused on every show() call.
     */
    private val horizontalPadding = 24.toPx()
    private val bottomPadding = 16.toPx()

    class ViewerEventViewDetailHolder(
        val root: ViewerEventDetailView,
    ) {
        val container: View = root.findViewById(R.id.container)
        val topDivider: View = root.findViewById(R.id.topDivider)
        val eventNumber: TextView = root.findViewById(R.id.eventNumber)
        val eventName: TextView = root.findViewById(R.id.eventName)
        val dashedLine: View = root.findViewById(R.id.dashedLine)
        val bottomDivider: View = root.findViewById(R.id.bottomDivider)
        val instancesContainer: LinearLayout = root.findViewById(R.id.instancesContainer)
    }

    /**
     * Throws if the tag is ever replaced, since init stores the holder there.
     */
    private fun getViewHolder() = tag as ViewerEventViewDetailHolder

    init {
        orientation = VERTICAL
        inflate(context, R.layout.com_weldedor_layout_list_item_viewer_event_detail, this)
        tag = ViewerEventViewDetailHolder(this)
    }

    fun show(uiEvent: EventDetailHistoryUI) {
        getViewHolder().container.background = ContextCompat.getDrawable(context, uiEvent.backgroundResId)
        getViewHolder().eventNumber.text = uiEvent.eventNumber.toString()
        getViewHolder().bottomDivider.visibility = uiEvent.bottomDividerVisibility
        getViewHolder().eventName.text = uiEvent.eventName
        getViewHolder().topDivider.visibility = uiEvent.topDividerVisibility
        // setPadding replaces all four sides, so any padding from the layout is overwritten. With
        // the dashed line shown, the bottom padding is 0; without it, bottomPadding is applied.
        // The horizontal padding is the same in both cases.
        if (uiEvent.showDashedLine) {
            getViewHolder().dashedLine.visibility = VISIBLE
            getViewHolder().container.setPadding(horizontalPadding, 0, horizontalPadding, 0)
        } else {
            getViewHolder().dashedLine.visibility = GONE
            getViewHolder().container
                .setPadding(horizontalPadding, 0, horizontalPadding, bottomPadding)
        }

        val instancesData = uiEvent.instancesDetail
        // Clears the children left by any earlier show() before adding new ones, so rebinding
        // never stacks instance rows from a previous event.
        getViewHolder().instancesContainer.removeAllViews()

        // An empty list hides the container so it takes no space.
        if (instancesData.isEmpty()) {
            getViewHolder().instancesContainer.visibility = GONE
        } else {
            getViewHolder().instancesContainer.visibility = VISIBLE
            for (instanceUIData in instancesData) {
                // A fresh child view is built for every instance on each call; no instance views
                // are reused.
                val instance = ViewerEventInstanceView(context)
                instance.show(instanceUIData)
                getViewHolder().instancesContainer.addView(instance)
            }
        }
    }
}
