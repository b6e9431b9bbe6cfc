/*
 * Feeds the event viewer's list: one ViewerEventView a placement, kept ticking through the
 * scheduler the screen gives, and opening the placement's detail when tapped.
 */
package com.weldedor.android.xmediator.core.debuggingsuite.eventviewer.presentation.adapter

import android.view.View
import android.view.ViewGroup
import android.widget.BaseAdapter
import com.weldedor.android.xmediator.core.debuggingsuite.eventviewer.presentation.ViewerEventUI
import kotlinx.coroutines.Job

internal class EventViewerAdapter(
    private val scheduleUpdates: (update: () -> Unit) -> Job,
    private val onClick: (ViewerEventUI) -> Unit,
) : BaseAdapter() {
    private val items = mutableListOf<ViewerEventUI>()

    fun updateData(events: List<ViewerEventUI>) {
        items.clear()
        items.addAll(events)
        notifyDataSetChanged()
    }

    override fun getCount(): Int = items.size

    override fun getItem(position: Int): ViewerEventUI = items[position]

    override fun getItemId(position: Int): Long = items[position].placementId.hashCode().toLong()

    override fun getView(position: Int, convertView: View?, parent: ViewGroup): View {
        val view = (convertView as? ViewerEventView) ?: ViewerEventView(parent.context)
        // A reused row stops the ticking of the event it showed before.
        view.onViewRecycled()
        val event = getItem(position)
        view.showEvent(event, scheduleUpdates)
        view.setOnClickListener { onClick(event) }
        return view
    }
}
