/*
 * Turns the recorded events into what the event viewer's screens show: the chip (text, colours)
 * of each event type, the mediation and network of a load result's filled instance, and, for the
 * detail, each ad's header and its numbered history with the waterfall's instances.
 */
package com.weldedor.android.xmediator.core.debuggingsuite.eventviewer.presentation.detail

import android.content.Context
import android.view.View
import com.drabenex.xmediator.core.R
import com.drabenex.xmediator.core.api.entities.InstanceResult
import com.drabenex.xmediator.core.api.entities.LoadResult
import com.weldedor.android.xmediator.core.debuggingsuite.eventviewer.domain.EnrichedPlacementDetails
import com.weldedor.android.xmediator.core.debuggingsuite.eventviewer.domain.EnrichedViewerEvent
import com.weldedor.android.xmediator.core.debuggingsuite.eventviewer.domain.ViewerEvent
import com.weldedor.android.xmediator.core.debuggingsuite.eventviewer.presentation.ViewerEventUI
import java.util.Locale

class ViewerEventMapper(private val context: Context) {

    fun toUI(events: List<EnrichedViewerEvent>): List<ViewerEventUI> = events.map { enriched ->
        val event = enriched.event
        val filled = event.loadResult?.successResultOrNull()
        ViewerEventUI(
            placementId = event.placementId,
            placementIdMaxLines = if (enriched.placementName == null) 2 else 1,
            placementName = enriched.placementName,
            timestamp = event.timestamp,
            drawableResId = R.drawable.com_weldedor_drawable_vector_native_icon,
            nameResourceId = nameOf(event.type),
            mediationName = filled?.mediationName.orEmpty(),
            mediationNameVisibility = if (filled == null) View.GONE else View.VISIBLE,
            adNetworkName = filled?.reportedNetwork.orEmpty(),
            adNetworkNameVisibility = if (filled == null) View.GONE else View.VISIBLE,
            style = chipStyleOf(event.type),
            chipBackground = chipBackgroundOf(event.type),
        )
    }

    /**
     * Each ad's header is followed by its events, oldest first and numbered from 1; the last
     * event of an ad closes the card.
     */
    fun toDetailUI(details: List<EnrichedPlacementDetails>): EventViewerDetailUI =
        EventViewerDetailUI(
            details.flatMap { enriched ->
                val latest = enriched.details.mostRecentEvent
                val filled = enriched.details.events.firstNotNullOfOrNull { it.loadResult?.successResultOrNull() }
                val header = EventDetailHeaderUI(
                    placementName = enriched.placementName,
                    placementId = enriched.details.placementId,
                    timestamp = latest.timestamp,
                    iconResId = R.drawable.com_weldedor_drawable_vector_native_icon,
                    mediationName = filled?.mediationName.orEmpty(),
                    mediationNameVisibility = if (filled == null) View.GONE else View.VISIBLE,
                    adNetworkName = filled?.reportedNetwork.orEmpty(),
                    adNetworkNameVisibility = if (filled == null) View.GONE else View.VISIBLE,
                    chipTextStyle = chipStyleOf(latest.type),
                    chipText = nameOf(latest.type),
                    chipBackground = chipBackgroundOf(latest.type),
                )
                val history = enriched.details.events.reversed()
                listOf(header) + history.mapIndexed { index, event ->
                    val instances = event.loadResult?.let { toInstancesUI(it) }.orEmpty()
                    EventDetailHistoryUI(
                        eventNumber = index + 1,
                        eventName = context.getString(nameOf(event.type)),
                        backgroundResId = if (index == history.lastIndex) {
                            R.drawable.com_weldedor_drawable_background_event_rounded_white
                        } else {
                            R.color.com_weldedor_color_background
                        },
                        topDividerVisibility = if (index == 0) View.GONE else View.VISIBLE,
                        bottomDividerVisibility = if (index == history.lastIndex) View.GONE else View.VISIBLE,
                        showDashedLine = index != history.lastIndex,
                        instancesDetail = instances,
                    )
                }
            }
        )

    private fun toInstancesUI(loadResult: LoadResult): List<ViewerEventInstanceUI> =
        loadResult.instances.map { result ->
            val (status, color) = when (result) {
                is InstanceResult.Success -> "Filled" to R.color.com_weldedor_color_test_mode_2
                is InstanceResult.Failure -> "Failed: ${result.error}" to R.color.com_weldedor_color_x3m_red
                is InstanceResult.Unused -> "Not used" to R.color.com_weldedor_color_gray_500
            }
            ViewerEventInstanceUI(
                mediationName = (result as? InstanceResult.Success)?.mediationName ?: result.instance.network,
                adNetworkName = (result as? InstanceResult.Success)?.reportedNetwork.orEmpty(),
                imageName = result.instance.network,
                ecpm = String.format(Locale.US, "%.2f", result.instance.ecpm),
                statusText = status,
                statusColor = color,
            )
        }

    private fun nameOf(type: ViewerEvent.Type): Int = when (type) {
        ViewerEvent.Type.Created -> R.string.com_weldedor_string_event_created
        ViewerEvent.Type.Loading -> R.string.com_weldedor_string_event_loading
        ViewerEvent.Type.StartedBuffering -> R.string.com_weldedor_string_event_started_buffering
        ViewerEvent.Type.AdReceivedFromBuffer -> R.string.com_weldedor_string_event_ad_received_from_buffer
        ViewerEvent.Type.MatchedRequest -> R.string.com_weldedor_string_event_matched_request
        ViewerEvent.Type.UnmatchedRequest -> R.string.com_weldedor_string_event_unmatched_request
        ViewerEvent.Type.Impression -> R.string.com_weldedor_string_event_impression
        ViewerEvent.Type.ImpressionError -> R.string.com_weldedor_string_event_impression_error
        ViewerEvent.Type.Clicked -> R.string.com_weldedor_string_event_clicked
        ViewerEvent.Type.EarnedReward -> R.string.com_weldedor_string_event_earned_reward
        ViewerEvent.Type.Closed -> R.string.com_weldedor_string_event_closed
        ViewerEvent.Type.Destroyed -> R.string.com_weldedor_string_event_destroyed
    }

    private fun isSuccess(type: ViewerEvent.Type) = type in setOf(
        ViewerEvent.Type.MatchedRequest,
        ViewerEvent.Type.AdReceivedFromBuffer,
        ViewerEvent.Type.Impression,
        ViewerEvent.Type.Clicked,
        ViewerEvent.Type.EarnedReward,
    )

    private fun isError(type: ViewerEvent.Type) =
        type == ViewerEvent.Type.UnmatchedRequest || type == ViewerEvent.Type.ImpressionError

    private fun chipStyleOf(type: ViewerEvent.Type): Int = when {
        isSuccess(type) -> R.style.DebuggingSuiteTheme_Text_Chip_Green
        isError(type) -> R.style.DebuggingSuiteTheme_Text_Chip_Red
        else -> R.style.DebuggingSuiteTheme_Text_Chip_Yellow
    }

    private fun chipBackgroundOf(type: ViewerEvent.Type): Int = when {
        isSuccess(type) -> R.drawable.com_weldedor_drawable_chip_background_green
        isError(type) -> R.drawable.com_weldedor_drawable_chip_background_red
        else -> R.drawable.com_weldedor_drawable_chip_background_yellow
    }
}
