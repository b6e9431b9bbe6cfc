/*
 * Renders one event row in the viewer list. Construction inflates the row layout into this view,
 * looks up the child views once and keeps them in a holder stored as the view's tag. `showEvent`
 * fills the row from a `ViewerEventUI` and hands a date-refresh callback to a scheduler supplied
 * by the caller, keeping the returned job. That job is cancelled when the view is detached from
 * the window or recycled, which stops the periodic refresh of the relative time.
 */
package com.weldedor.android.xmediator.core.debuggingsuite.eventviewer.presentation.adapter

import android.content.Context
import android.util.AttributeSet
import android.view.Gravity
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.core.widget.TextViewCompat
import com.drabenex.xmediator.core.R
import com.weldedor.android.xmediator.core.debuggingsuite.eventviewer.presentation.ViewerEventUI
import com.weldedor.android.xmediator.core.internal.AppConfig
import com.weldedor.android.xmediator.core.internal.AppConfigs
import kotlinx.coroutines.Job
import java.text.SimpleDateFormat
import java.util.Locale
import kotlin.time.Duration.Companion.days
import kotlin.time.Duration.Companion.hours
import kotlin.time.Duration.Companion.milliseconds
import kotlin.time.Duration.Companion.minutes
import kotlin.time.Duration.Companion.seconds

class ViewerEventView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0,
    defStyleRes: Int = 0
) : LinearLayout(context, attrs, defStyleAttr, defStyleRes) {

    /**
     * Holds the job returned by the scheduler in `showEvent`; `onDetachedFromWindow` and
     * `onViewRecycled` cancel it.
     */
    var job: Job? = null
    val config: AppConfig = AppConfigs.clock as AppConfig

    /**
     * Works only because `init` stores the holder in `tag`; putting anything else in `tag` makes
     * this cast throw.
     */
    private val viewHolder: ViewerEventViewHolder
        get() = tag as ViewerEventViewHolder

    /**
     * Formats the event time relative to now, falling back to the full date once a day has passed.
     */
    private val dateFormat = SimpleDateFormat("dd/MM/yyyy HH:mm:ss", Locale.US)
    /**
     * The branches are checked in order, with each upper bound taken from `kotlin.time`. For
     * example, 45_000 ms gives 45 seconds, 5_400_000 ms gives 1 hour, and exactly 10_000 ms falls
     * in the first branch because its range includes the end. A timestamp in the future gives a
     * negative elapsed time, which also lands in the first branch.
     */
    private fun formatRelativeTime(timestamp: Long, context: Context): String {
        val elapsedMillis = System.currentTimeMillis() - timestamp
        return when(elapsedMillis) {
            in Long.MIN_VALUE..10.seconds.inWholeMilliseconds -> {
                context.getString(R.string.com_weldedor_string_time_few_seconds_ago)
            }
            in 10.seconds.inWholeMilliseconds..<1.minutes.inWholeMilliseconds -> {
                val seconds = elapsedMillis.milliseconds.inWholeSeconds.toInt()
                context.resources.getQuantityString(R.plurals.com_weldedor_string_time_plural_seconds_ago, seconds, seconds)
            }
            in 1.minutes.inWholeMilliseconds..<1.hours.inWholeMilliseconds -> {
                val minutes = elapsedMillis.milliseconds.inWholeMinutes.toInt()
                context.resources.getQuantityString(R.plurals.com_weldedor_string_time_plural_minutes_ago, minutes, minutes)
            }
            in 1.hours.inWholeMilliseconds..<1.days.inWholeMilliseconds ->{
                val hours = elapsedMillis.milliseconds.inWholeHours.toInt()
                context.resources.getQuantityString(R.plurals.com_weldedor_string_time_plural_hours_ago, hours, hours)
            }
            else -> {
                // `SimpleDateFormat` takes the Long as a millisecond date and uses the formatter's
                // default time zone.
                dateFormat.format(timestamp) // 24hs onwards
            }
        }
    }

    init {
        gravity = Gravity.CENTER_VERTICAL
        orientation = HORIZONTAL
        // Must run before the holder is created, because the holder's `findViewById` calls need
        // the inflated children.
        View.inflate(context, R.layout.com_weldedor_layout_list_item_viewer_event, this)
        setBackgroundResource(R.drawable.com_weldedor_drawable_background_event_rounded_white)
        tag = ViewerEventViewHolder(this)
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        job?.cancel()
    }

    fun onViewRecycled() {
        job?.cancel()
    }

    /**
     * `scheduleUpdates` receives a lambda that re-formats this event's timestamp into the date
     * text and returns the job that runs it. The lambda keeps the event it captured, so each run
     * formats that same timestamp again.
     */
    fun showEvent(event: ViewerEventUI, scheduleUpdates: (update: () -> Unit) -> Job) {
        viewHolder.placementId.text = event.placementId
        viewHolder.placementId.maxLines = event.placementIdMaxLines
        // Placement name
        if(event.placementName == null) {
            // With `GONE`, the container takes no space in the row.
            viewHolder.placementNameContainer.visibility = GONE
        } else {
            viewHolder.placementNameContainer.visibility = VISIBLE
            viewHolder.placementName.text = event.placementName
        }
        viewHolder.date.text = formatRelativeTime(event.timestamp, context)

        viewHolder.image.setImageDrawable(ContextCompat.getDrawable(context, event.drawableResId))
        viewHolder.statusChip.text = context.getString(event.nameResourceId)
        job = scheduleUpdates {
            viewHolder.date.text = formatRelativeTime(event.timestamp, context)
        }
        viewHolder.mediationName.text = event.mediationName
        viewHolder.mediationName.visibility = event.mediationNameVisibility
        viewHolder.adNetworkName.text = event.adNetworkName
        viewHolder.adNetworkName.visibility = event.adNetworkNameVisibility

        // Both the text appearance and the background of the chip come from the event, so the look
        // of each row follows its status.
        TextViewCompat.setTextAppearance(viewHolder.statusChip, event.style)
        viewHolder.statusChip.background = ContextCompat.getDrawable(context, event.chipBackground)
    }

    /**
     * Looks up each child once, so binding rows does not search the view tree again.
     */
    class ViewerEventViewHolder(val root: ViewerEventView) {
        val placementId = root.findViewById<TextView>(R.id.placementId)
        val date = root.findViewById<TextView>(R.id.date)
        val image = root.findViewById<ImageView>(R.id.image)
        val statusChip = root.findViewById<TextView>(R.id.statusChip)
        val mediationName: TextView = root.findViewById(R.id.mediationName)
        val adNetworkName: TextView = root.findViewById(R.id.adNetwork)
        val placementName: TextView = root.findViewById(R.id.placementName)
        val placementNameContainer: LinearLayout = root.findViewById(R.id.placementNameContainer)
    }
}
