/*
 * Renders the header card of an event detail screen. The constructor inflates a fixed layout and
 * caches its child views in a holder stored as the view's tag. show() then copies every field of
 * an EventDetailHeaderUI into those cached views. The timestamp becomes relative text within the
 * last day and an absolute date after that. Until show() is called, the header shows only the
 * layout's defaults.
 */
package com.weldedor.android.xmediator.core.debuggingsuite.eventviewer.presentation.detail.adapter

import android.content.Context
import android.util.AttributeSet
import android.view.Gravity
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import com.drabenex.xmediator.core.R
import com.weldedor.android.xmediator.core.debuggingsuite.eventviewer.presentation.detail.EventDetailHeaderUI
import com.weldedor.android.xmediator.core.internal.AppConfig
import com.weldedor.android.xmediator.core.internal.AppConfigs
import java.text.SimpleDateFormat
import java.util.Locale
import androidx.core.content.ContextCompat
import androidx.core.widget.TextViewCompat

internal class EventDetailHeaderView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0,
    defStyleRes: Int = 0,
) :
    LinearLayout(context, attrs, defStyleAttr, defStyleRes) {

    private val dateFormat = SimpleDateFormat("dd/MM/yyyy HH:mm:ss", Locale.US)

    /**
     * Looks each child up once, so repeated show() calls skip findViewById. It must be built after
     * the layout is inflated into root, because a missing child would fail its non-null field.
     */
    class EventDetailHeaderViewHolder(
        val root: EventDetailHeaderView,
    ) {
        val placementId: TextView = root.findViewById(R.id.placementId)
        val date: TextView = root.findViewById(R.id.date)
        val image: ImageView = root.findViewById(R.id.image)
        val statusChip: TextView = root.findViewById(R.id.statusChip)
        val mediationName: TextView = root.findViewById(R.id.mediationName)
        val adNetworkName: TextView = root.findViewById(R.id.adNetwork)
        val placementName: TextView = root.findViewById(R.id.placementName)
        val placementNameContainer: LinearLayout = root.findViewById(R.id.placementNameContainer)
    }

    private val viewModel: AppConfig = AppConfigs.clock as AppConfig

    /**
     * Relies on init having stored the holder in tag; anything that replaces the tag makes this
     * cast throw.
     */
    private fun getViewHolder() = tag as EventDetailHeaderViewHolder

    init {
        gravity = Gravity.CENTER_VERTICAL
        orientation = HORIZONTAL
        inflate(context, R.layout.com_weldedor_layout_list_item_detail_header_view, this)
        setBackgroundResource(R.drawable.com_weldedor_drawable_background_event_rounded_white_top)
        // Comes last in init because the holder's lookups need the children that inflate has just
        // added.
        tag = EventDetailHeaderViewHolder(this)
    }

    fun show(uiEvent: EventDetailHeaderUI) {
        // A null placement name hides the whole row instead of showing an empty label.
        if (uiEvent.placementName == null) {
            getViewHolder().placementNameContainer.visibility = GONE
        } else {
            getViewHolder().placementNameContainer.visibility = VISIBLE
            getViewHolder().placementName.text = uiEvent.placementName
        }
        getViewHolder().placementId.text = uiEvent.placementId
        getViewHolder().date.text = getFormattedDate(uiEvent.timestamp)
        getViewHolder().image.setImageDrawable(
            ContextCompat.getDrawable(context, uiEvent.iconResId),
        )
        getViewHolder().mediationName.text = uiEvent.mediationName
        getViewHolder().mediationName.visibility = uiEvent.mediationNameVisibility
        getViewHolder().adNetworkName.text = uiEvent.adNetworkName
        getViewHolder().adNetworkName.visibility = uiEvent.adNetworkNameVisibility
        TextViewCompat.setTextAppearance(getViewHolder().statusChip, uiEvent.chipTextStyle)
        // chipText is a string resource id, so it is resolved through context rather than assigned
        // as text.
        getViewHolder().statusChip.text = context.getString(uiEvent.chipText)
        getViewHolder().statusChip.background = ContextCompat.getDrawable(context, uiEvent.chipBackground)
    }

    /**
     * Picks a wording by how long ago millis was. when tests the ranges in order, so the shared
     * boundary 10_000 falls into the first branch. From one day (86_400_000 ms) on, the absolute
     * date is shown, formatted in the device's default time zone.
     */
    private fun getFormattedDate(millis: Long): String {
        return when (val diffMillis = System.currentTimeMillis() - millis) {
            in Long.MIN_VALUE..10_000 -> {
                // Covers up to ten seconds, including negative differences from timestamps later
                // than now.
                context.getString(R.string.com_weldedor_string_time_few_seconds_ago)
            }

            in 10_000..59_999 -> {
                // Uses whole seconds, truncated: 45_500 ms gives 45, which is both the quantity
                // that picks the plural form and the number shown.
                context.resources.getQuantityString(
                    R.plurals.com_weldedor_string_time_plural_seconds_ago,
                    (diffMillis / 1000).toInt(),
                    (diffMillis / 1000).toInt(),
                )
            }

            in 60_000..3_599_999 -> {
                // Truncates toward zero, so 3_599_999 ms gives 59 minutes.
                val diffMinutes = (diffMillis / 60_000).toInt()
                context.resources.getQuantityString(
                    R.plurals.com_weldedor_string_time_plural_minutes_ago,
                    diffMinutes,
                    diffMinutes,
                )
            }

            in 3_600_000..86_399_999 -> {
                // Equivalent to dividing by 3_600_000: 7_200_000 ms gives 2 and 86_399_999 gives
                // 23.
                val diffHours = ((diffMillis / 1000) / 60 / 60).toInt()
                context.resources.getQuantityString(
                    R.plurals.com_weldedor_string_time_plural_hours_ago,
                    diffHours,
                    diffHours,
                )
            }

            else -> dateFormat.format(millis)
        }
    }
}
