package com.weldedor.android.xmediator.core.debuggingsuite.adrepository.view.component

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import com.drabenex.xmediator.core.R

/**
 * Collapsible card with a header row (chevron and title) above a container of metric rows and
 * metric subheaders inflated into [rowsContainer]. Rows are reused in place when their kind
 * still matches, so rows appear and disappear with the data.
 */
internal class AdRepositoryMetricsCardView(context: Context) : FrameLayout(context) {
    init {
        inflate(context, R.layout.com_weldedor_layout_ad_repository_metrics_card, this)
    }

    sealed interface Entry {
        data class Metric(val label: String, val value: String) : Entry
        data class Subheader(val title: String) : Entry
    }

    private val header: LinearLayout get() = findViewById(R.id.metricsCardHeader)
    private val collapseIcon: ImageView get() = findViewById(R.id.metricsCardCollapseIcon)
    private val titleText: TextView get() = findViewById(R.id.metricsCardTitle)
    private val rowsContainer: LinearLayout get() = findViewById(R.id.metricsCardRows)

    /**
     * Binds this card to [title] and the current [entries].
     *
     * [onToggle] fires when the header row is tapped. [isExpanded] shows/hides [rowsContainer]
     * and points the chevron the right way; [entries] is only evaluated when expanded.
     */
    fun bind(title: String, isExpanded: Boolean, onToggle: () -> Unit, entries: () -> List<Entry>) {
        titleText.text = title
        collapseIcon.setImageResource(
            if (isExpanded) R.drawable.com_weldedor_drawable_chevron_down
            else R.drawable.com_weldedor_drawable_chevron_right
        )
        rowsContainer.visibility = if (isExpanded) VISIBLE else GONE
        // Set on every bind, so it replaces the previous listener rather than adding one.
        header.setOnClickListener { onToggle() }
        // Returning here skips entries(), so it is never evaluated while collapsed. Existing
        // children stay in the hidden container and are reused on the next expand.
        if (!isExpanded) return

        val rows = entries()

        // Reconcile children with the current rows: reuse a child whose kind still matches and
        // update its text in place; a child of another kind is replaced via removeViewAt + addView.
        rows.forEachIndexed { index, entry ->
            val existing = rowsContainer.getChildAt(index)
            // getChildAt returns null past the last child, so extra rows are appended.
            if (existing == null) {
                rowsContainer.addView(inflateRow(entry), index)
                return@forEachIndexed
            }
            // A child's kind is inferred only from which id it contains, so the two row layouts
            // must keep distinct ids.
            val sameKind = when (entry) {
                is Entry.Metric -> (existing.findViewById<View?>(R.id.metricLabel) != null)
                is Entry.Subheader -> (existing.findViewById<View?>(R.id.metricSubheader) != null)
            }
            if (!sameKind) {
                // Removing and re-adding at the same index keeps the positions of the later
                // children aligned with rows.
                rowsContainer.removeViewAt(index)
                rowsContainer.addView(inflateRow(entry), index)
                return@forEachIndexed
            }
            when (entry) {
                is Entry.Metric -> {
                    existing.findViewById<TextView>(R.id.metricLabel).text = entry.label
                    existing.findViewById<TextView>(R.id.metricValue).text = entry.value
                }

                is Entry.Subheader -> existing.findViewById<TextView>(R.id.metricSubheader).text = entry.title
            }
        }

        // Drop trailing children if there are fewer rows than before.
        while (rowsContainer.childCount > rows.size) {
            // Removes from the end. For example, five children and three rows drop index 4, then
            // index 3.
            rowsContainer.removeViewAt(rowsContainer.childCount - 1)
        }
    }

    /**
     * Inflates one row matching [entry]'s kind: a metric row (label + value) or a subheader
     * row (title).
     */
    private fun inflateRow(entry: Entry): View {
        val layout = when (entry) {
            is Entry.Metric -> R.layout.com_weldedor_layout_ad_repository_metric_row
            is Entry.Subheader -> R.layout.com_weldedor_layout_ad_repository_metric_subheader
        }
        // attachToRoot is false so the row gets rowsContainer's layout params, but the caller
        // decides the insertion index.
        val row = LayoutInflater.from(context).inflate(layout, rowsContainer, false)
        when (entry) {
            is Entry.Metric -> {
                row.findViewById<TextView>(R.id.metricLabel).text = entry.label
                row.findViewById<TextView>(R.id.metricValue).text = entry.value
            }

            is Entry.Subheader -> {
                row.findViewById<TextView>(R.id.metricSubheader).text = entry.title
            }
        }
        return row
    }
}
