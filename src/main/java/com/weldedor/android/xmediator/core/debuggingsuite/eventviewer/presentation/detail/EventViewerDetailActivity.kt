/*
 * Shows the event details of one placement in a list and lets the user share them. The companion
 * launch method starts the activity with the placement id and the isLoomit flag as extras.
 * onCreate stops early when the SDK check fails. Otherwise it builds the view model from
 * AppConfigs dependencies, binds the list to the adapter, and starts coroutines that push each
 * events emission into the adapter and each shareInfo emission into a share sheet. The share menu
 * item calls onShareClicked, and its result comes back through shareInfo; onDestroy clears the
 * view model and cancels both scopes.
 */
package com.weldedor.android.xmediator.core.debuggingsuite.eventviewer.presentation.detail

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.Menu
import android.view.MenuItem
import android.view.View
import android.widget.ListView
import com.drabenex.xmediator.core.R
import com.drabenex.xmediator.core.utils.logging.Category
import com.drabenex.xmediator.core.utils.logging.XMediatorLogger
import com.weldedor.android.xmediator.core.debuggingsuite.eventviewer.domain.action.GetPlacementDetails
import com.weldedor.android.xmediator.core.debuggingsuite.eventviewer.presentation.adapter.ViewerEventView
import com.weldedor.android.xmediator.core.debuggingsuite.eventviewer.presentation.detail.adapter.EventViewerDetailAdapter
import com.weldedor.android.xmediator.core.debuggingsuite.utils.checkSdkInitializedOrFinish
import com.weldedor.android.xmediator.core.debuggingsuite.utils.configureActionBar
import com.weldedor.android.xmediator.core.debuggingsuite.utils.share
import com.weldedor.android.xmediator.core.debuggingsuite.utils.tickerFlow
import com.weldedor.android.xmediator.core.internal.AppConfigs
import com.weldedor.android.xmediator.core.internal.AppVisibility
import com.weldedor.android.xmediator.core.internal.AppVisibilityMonitor
import com.weldedor.android.xmediator.core.internal.DispatcherProvider
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.cancel
import kotlinx.coroutines.cancelChildren
import kotlinx.coroutines.launch
import kotlin.time.Duration.Companion.milliseconds

internal class EventViewerDetailActivity: Activity() {
    private var isLoomit = false
    /**
     * These stay null when onCreate returns early after a failed SDK check, so the safe calls in
     * the menu handlers and onDestroy then do nothing.
     */
    private var viewModel: EventViewerDetailViewModel? = null
    private var binding: EventViewerDetailActivityBinding? = null
    private var adapter: EventViewerDetailAdapter? = null
    private var scope: CoroutineScope? = null
    private var visibilityScope: CoroutineScope? = null
    private var visibilityTracker: AppVisibilityMonitor? = null

    companion object {
        const val EXTRA_PLACEMENT_ID = "weldedor-param-placement-id"
        const val EXTRA_IS_LOOMIT = "isLoomit"

        /**
         * The extra keys written here must match the ones onCreate reads back; a missing placement
         * id would fail the !! in onCreate.
         */
        fun launch(context: Context, placementId: String, isLoomit: Boolean) {
            XMediatorLogger.info(Category.debuggingSuite) { "Creating EventViewerDetailActivity... isLoomit: $isLoomit" }
            val intent = Intent(context, EventViewerDetailActivity::class.java)
            intent.putExtra(EXTRA_PLACEMENT_ID, placementId)
            intent.putExtra(EXTRA_IS_LOOMIT, isLoomit)
            context.startActivity(intent)
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // When this reports false, onCreate returns before any field or coroutine is set up.
        val sdkIsInitialized = checkSdkInitializedOrFinish(this)
        if (sdkIsInitialized.not()) {
            return
        }

        // Defaults to false when the extra is absent, and the value is passed on to
        // configureActionBar.
        isLoomit = intent.getBooleanExtra(EXTRA_IS_LOOMIT, false)

        setContentView(R.layout.com_weldedor_layout_activity_event_viewer_detail)

        configureActionBar(R.string.com_weldedor_string_event_viewer, isLoomit)

        scope = CoroutineScope(DispatcherProvider().eventScope)
        // visibilityScope is separate from scope, so cancelChildren on background leaves the
        // collectors running in scope alive.
        visibilityScope = CoroutineScope(DispatcherProvider().eventScope)
        visibilityTracker = AppVisibilityMonitor()
        viewModel = EventViewerDetailViewModel(
            placementId = intent.getStringExtra(EXTRA_PLACEMENT_ID)!!,
            getPlacementDetails = GetPlacementDetails(
                eventViewerRepository = AppConfigs.eventViewerRepository.value,
                placementRepository = AppConfigs.placementRepository.value,
            ),
            eventMapper = ViewerEventMapper(AppConfigs.context)
        )
        // The adapter must exist before bindEventsList runs, because binding assigns it to the
        // ListView.
        adapter = EventViewerDetailAdapter()

        scope?.launch {
            visibilityTracker?.visibilityFlow?.collect {
                // Refresh the list when the app comes to the foreground, stop pending work when it leaves
                when (it) {
                    AppVisibility.Foreground -> {
                        visibilityScope?.launch {
                            tickerFlow(500.milliseconds).collect {
                                adapter?.notifyDataSetChanged()
                            }
                        }
                    }
                    AppVisibility.Background -> visibilityScope?.coroutineContext?.cancelChildren()
                }
            }
        }

        bindEventsList()

        // Each emission replaces the adapter's rows with that emission's detailEvents.
        scope?.launch {
            viewModel?.events?.collect {
                adapter?.updateData(it.detailEvents)
            }
        }

        scope?.launch {
            // Emits after onShareClicked; the value's toString becomes the shared text, with
            // "Event Viewer" as the title.
            viewModel?.shareInfo?.collect {
                share(this@EventViewerDetailActivity, "Event Viewer", it.toString())
            }
        }
    }

    override fun onCreateOptionsMenu(menu: Menu?): Boolean {
        menuInflater.inflate(R.menu.com_weldedor_menu_share, menu)
        // Returning true makes the inflated share menu visible.
        return true
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        if (item.itemId == R.id.action_share) {
            viewModel?.onShareClicked()
            return true
        }
        // Any item other than share, such as the home button, falls through to the default
        // handling.
        return super.onOptionsItemSelected(item)
    }

    private fun bindEventsList() {
        binding = EventViewerDetailActivityBinding.bind(this)
        binding?.eventsList?.adapter = adapter
        // ListView calls this when a row view leaves the screen and is kept for reuse, which lets
        // event rows release their per-row state.
        binding?.eventsList?.setRecyclerListener {
            recycleEventView(it)
        }
    }

    /**
     * The safe cast ignores null views and any row that is not a ViewerEventView.
     */
    private fun recycleEventView(view: View?) {
        (view as? ViewerEventView)?.onViewRecycled()
    }

    override fun onDestroy() {
        // The view model is cleared first, then both scopes are cancelled so no collector updates
        // the adapter after destruction.
        viewModel?.onCleared()
        scope?.cancel()
        visibilityScope?.cancel()
        super.onDestroy()
    }

    internal class EventViewerDetailActivityBinding private constructor(
        val eventsList: ListView
    ) {
        companion object {
            /**
             * Looks the list up by id in the inflated layout, so it works only after
             * setContentView has run.
             */
            fun bind(activity: EventViewerDetailActivity): EventViewerDetailActivityBinding {
                return EventViewerDetailActivityBinding(
                    eventsList = activity.findViewById(R.id.eventsList)
                )
            }
        }
    }
}
