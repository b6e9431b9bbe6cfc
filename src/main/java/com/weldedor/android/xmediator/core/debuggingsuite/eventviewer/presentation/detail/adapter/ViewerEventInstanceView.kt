/*
 * Shows one ad instance row inside a history step: a network image, a title, an eCPM line and a
 * status chip. Unlike the other two views, it keeps no holder and looks up each child by id on
 * every show() call.
 */
package com.weldedor.android.xmediator.core.debuggingsuite.eventviewer.presentation.detail.adapter

import android.content.Context
import android.util.AttributeSet
import android.view.Gravity
import android.widget.LinearLayout
import android.widget.TextView
import com.drabenex.xmediator.core.R
import com.weldedor.android.xmediator.core.debuggingsuite.eventviewer.presentation.detail.ViewerEventInstanceUI
import com.weldedor.android.xmediator.core.debuggingsuite.shared.view.RemoteImageView
import com.weldedor.android.xmediator.core.debuggingsuite.shared.view.setNetworkImageUrlByName
import com.weldedor.android.xmediator.core.debuggingsuite.utils.toPx
import androidx.core.content.ContextCompat

internal class ViewerEventInstanceView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0,
    defStyleRes: Int = 0,
) :
    LinearLayout(context, attrs, defStyleAttr, defStyleRes) {

    init {
        orientation = HORIZONTAL
        gravity = Gravity.CENTER_VERTICAL
        inflate(context, R.layout.com_weldedor_layout_viewer_event_instance_view, this)
        // Adds 4 units, converted by toPx, above and below, and sets the left and right padding to
        // 0.
        setPadding(0, 4.toPx(), 0, 4.toPx())
    }

    fun show(ui: ViewerEventInstanceUI) {
        // The title is the mediation name alone, or, when adNetworkName is non-empty, both names
        // joined: "A" and "B" give "A - B".
        val title = buildString {
            append(ui.mediationName)
            if (ui.adNetworkName.isNotEmpty()) {
                append(" - ")
                append(ui.adNetworkName)
            }
        }

        findViewById<RemoteImageView>(R.id.networkImage).setNetworkImageUrlByName(ui.imageName)
        findViewById<TextView>(R.id.networkName).text = title
        // ecpm is passed as the format argument of the eCPM string resource.
        findViewById<TextView>(R.id.ecpm).text = context.getString(R.string.com_weldedor_string_ecpm, ui.ecpm)
        findViewById<TextView>(R.id.statusChip).text = ui.statusText
        findViewById<TextView>(R.id.statusChip).setTextColor(ContextCompat.getColor(context, ui.statusColor))
    }
}
