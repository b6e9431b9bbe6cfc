package com.weldedor.android.xmediator.core.debuggingsuite.adrepository.view.component

import android.annotation.SuppressLint
import android.content.Context
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import com.drabenex.xmediator.core.R
import com.weldedor.android.xmediator.core.debuggingsuite.adrepository.domain.CachedItemInfo

internal class AdRepositoryCachedItemRowView(context: Context) : LinearLayout(context) {
    init {
        orientation = VERTICAL
        View.inflate(context, R.layout.com_weldedor_layout_ad_repository_cached_item_row, this)
    }

    /**
     * Each getter runs findViewById again on every access rather than holding a reference.
     */
    private val placementIdText: TextView get() = findViewById(R.id.placementIdText)
    private val placementNameText: TextView get() = findViewById(R.id.placementNameText)
    private val priorityBadge: TextView get() = findViewById(R.id.priorityBadge)
    private val networkText: TextView get() = findViewById(R.id.networkText)
    private val instanceIdText: TextView get() = findViewById(R.id.instanceIdText)
    private val ecpmText: TextView get() = findViewById(R.id.ecpmText)
    private val dividerView: View get() = findViewById(R.id.dividerView)

    @SuppressLint("SetTextI18n", "DefaultLocale")
    fun bind(info: CachedItemInfo) {
        // A null winnerPosition gives an empty suffix, so the name shows alone.
        val positionSuffix = info.winnerPosition?.let { " (winner position #$it)" }.orEmpty()

        placementIdText.text = info.placementId
        // Falls back to the placement id when there is no name, so the line is never "null".
        placementNameText.text = "${info.placementName ?: info.placementId}$positionSuffix"
        priorityBadge.text = "Priority: ${info.priority}"
        networkText.text = "Network: ${info.adNetwork} (${info.mediation})"
        instanceIdText.text = "Instance id: ${info.instanceId}"
        // The first "$" is a literal dollar sign. Formatting uses the default locale, so 1.5 shows
        // as "Ecpm: $1.50", or "$1,50" in comma-decimal locales.
        ecpmText.text = "Ecpm: $${"%.2f".format(info.ecpm)}"
    }

    fun setDividerVisible(visible: Boolean) {
        dividerView.visibility = if (visible) VISIBLE else GONE
    }
}
