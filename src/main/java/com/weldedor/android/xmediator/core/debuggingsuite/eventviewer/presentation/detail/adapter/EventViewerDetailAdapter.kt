/*
 * Feeds the event detail's list: a header view for each ad and a history view for each of its
 * events.
 */
package com.weldedor.android.xmediator.core.debuggingsuite.eventviewer.presentation.detail.adapter

import android.view.View
import android.view.ViewGroup
import android.widget.BaseAdapter
import com.weldedor.android.xmediator.core.debuggingsuite.eventviewer.presentation.detail.EventDetailHeaderUI
import com.weldedor.android.xmediator.core.debuggingsuite.eventviewer.presentation.detail.EventDetailHistoryUI
import com.weldedor.android.xmediator.core.debuggingsuite.eventviewer.presentation.detail.EventDetailRowUI

internal class EventViewerDetailAdapter : BaseAdapter() {
    private val items = mutableListOf<EventDetailRowUI>()

    fun updateData(rows: List<EventDetailRowUI>) {
        items.clear()
        items.addAll(rows)
        notifyDataSetChanged()
    }

    override fun getCount(): Int = items.size

    override fun getItem(position: Int): EventDetailRowUI = items[position]

    override fun getItemId(position: Int): Long = position.toLong()

    override fun getViewTypeCount(): Int = 2

    override fun getItemViewType(position: Int): Int = if (items[position] is EventDetailHeaderUI) 0 else 1

    override fun getView(position: Int, convertView: View?, parent: ViewGroup): View =
        when (val row = items[position]) {
            is EventDetailHeaderUI ->
                ((convertView as? EventDetailHeaderView) ?: EventDetailHeaderView(parent.context)).apply { show(row) }
            is EventDetailHistoryUI ->
                ((convertView as? ViewerEventDetailView) ?: ViewerEventDetailView(parent.context)).apply { show(row) }
        }
}
