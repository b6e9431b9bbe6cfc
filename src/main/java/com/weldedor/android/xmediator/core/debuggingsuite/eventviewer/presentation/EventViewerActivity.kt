/*
 * Shows a live list of debugging-suite events. onCreate builds a view model, an adapter and two
 * coroutine scopes, then streams the view model's latest events into the adapter. An app
 * visibility monitor drives the refresh: on foreground it installs a fresh 500 ms ticker flow and
 * redraws the list, and on background it cancels every tick collector in the ticker scope. Rows
 * get tick collectors through a callback the adapter is built with, and tapping a row opens the
 * detail screen for its placement.
 */
package com.weldedor.android.xmediator.core.debuggingsuite.eventviewer.presentation

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.ListView
import com.drabenex.xmediator.core.R
import com.drabenex.xmediator.core.utils.logging.Category
import com.drabenex.xmediator.core.utils.logging.XMediatorLogger
import com.weldedor.android.xmediator.core.debuggingsuite.eventviewer.domain.action.GetLatestEvents
import com.weldedor.android.xmediator.core.debuggingsuite.eventviewer.presentation.adapter.EventViewerAdapter
import com.weldedor.android.xmediator.core.debuggingsuite.eventviewer.presentation.adapter.ViewerEventView
import com.weldedor.android.xmediator.core.debuggingsuite.eventviewer.presentation.detail.EventViewerDetailActivity
import com.weldedor.android.xmediator.core.debuggingsuite.eventviewer.presentation.detail.ViewerEventMapper
import com.weldedor.android.xmediator.core.debuggingsuite.utils.checkSdkInitializedOrFinish
import com.weldedor.android.xmediator.core.debuggingsuite.utils.configureActionBar
import com.weldedor.android.xmediator.core.debuggingsuite.utils.tickerFlow
import com.weldedor.android.xmediator.core.internal.AppConfigs
import com.weldedor.android.xmediator.core.internal.AppVisibility
import com.weldedor.android.xmediator.core.internal.AppVisibilityMonitor
import com.weldedor.android.xmediator.core.internal.DispatcherProvider
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.cancel
import kotlinx.coroutines.cancelChildren
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.launch
import kotlin.time.Duration.Companion.milliseconds

/**
 * Activity that lists the events captured by the debugging suite.
 *
 * @see EventViewerViewModel
 */
internal class EventViewerActivity : Activity() {

    /**
     * Read from the launching intent in onCreate, false when the extra is absent, and passed
     * unchanged to the action bar setup and the detail screen.
     */
    private var isLoomit = false

    private var viewModel: EventViewerViewModel? = null

    private var adapter: EventViewerAdapter? = null
    /**
     * Null until the first Foreground state arrives. Each Foreground replaces it, so collectors
     * launched later use the new flow while running ones keep the flow they captured.
     */
    private var tickerFlow: Flow<Unit>? = null
    private var isSdkForeground: AppVisibilityMonitor? = null
    private var uiCoroutineScope: CoroutineScope? = null
    /**
     * Same scope object as the ticker scope given to the adapter. It is kept so a Background state
     * can cancel its children and onDestroy can cancel it.
     */
    private var isSdkForegroundCoroutineScope: CoroutineScope? = null

    private fun initUiCoroutineScope() {
        viewModel = EventViewerViewModel(
            useCase = GetLatestEvents(
                AppConfigs.eventViewerRepository.value,
                AppConfigs.placementRepository.value
            ),
            mapper = ViewerEventMapper(AppConfigs.context)
        )
        uiCoroutineScope = CoroutineScope(DispatcherProvider().eventScope)
        val tickerScope = CoroutineScope(DispatcherProvider().eventScope)
        isSdkForegroundCoroutineScope = tickerScope

        isSdkForeground = AppVisibilityMonitor()

        uiCoroutineScope?.launch {
            isSdkForeground?.visibilityFlow?.collect { accessible ->
                when (accessible) {
                    AppVisibility.Foreground -> {
                        tickerFlow = tickerFlow(500.milliseconds)
                        // Makes the list rebind its rows now that a new ticker flow exists.
                        adapter?.notifyDataSetChanged()
                    }
                    // Stops the running tick collectors while the app is in the background
                    AppVisibility.Background ->
                        isSdkForegroundCoroutineScope?.coroutineContext?.cancelChildren()
                }
            }
        }

        bindAdapter(tickerScope)
    }

    private fun bindAdapter(tickerScope: CoroutineScope) {
        adapter = EventViewerAdapter(
            { updateCallback ->
                launchTickCollector(
                    tickerScope,
                    updateCallback
                )
            },
            { viewerEvent: ViewerEventUI -> openDetail(viewerEvent) })
    }

    /**
     * Reads tickerFlow when the coroutine starts. If no Foreground state has arrived yet, the flow
     * is null and the job ends without calling updateCallback. Otherwise updateCallback runs on
     * every tick until the scope's children are cancelled.
     */
    private fun launchTickCollector(scope: CoroutineScope, updateCallback: () -> Unit): Job =
        scope.launch {
            val currentFlow = tickerFlow
            currentFlow?.collect {
                updateCallback()
            }
        }

    private fun openDetail(viewerEvent: ViewerEventUI) {
        EventViewerDetailActivity.launch(this, viewerEvent.placementId, isLoomit)
    }

    private var binding: EventViewerActivityBinding? = null
    private fun bindViews() {
        binding = EventViewerActivityBinding.bind(this)
        binding?.let {
            it.eventsList.adapter = adapter
            // When the ListView recycles a row, onViewRecycled is called if the row is a
            // ViewerEventView; other views are ignored.
            it.eventsList.setRecyclerListener { releaseView(it) }
        }
    }

    private fun releaseView(view: View) {
        (view as? ViewerEventView)?.onViewRecycled()
    }

    @Override
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // Returns before any field is set when the SDK is not initialized, which is why onDestroy
        // reaches every field through ?. calls.
        if (!checkSdkInitializedOrFinish(this)) {
            return
        }

        isLoomit = intent.getBooleanExtra(EXTRA_IS_LOOMIT, false)
        setContentView(R.layout.com_weldedor_layout_activity_event_viewer)

        configureActionBar(R.string.com_weldedor_string_event_viewer, isLoomit)
        // Must run before bindViews, which attaches the adapter created here. setContentView must
        // also come first so findViewById can find the list.
        initUiCoroutineScope()
        bindViews()

        // Each emission replaces the adapter's data.
        uiCoroutineScope?.launch {
            viewModel?.latestEvents?.collect {
                adapter?.updateData(it)
            }
        }
    }

    override fun onDestroy() {
        viewModel?.onCleared()
        // Cancelling both scopes stops event collection, visibility collection and every tick
        // collector.
        uiCoroutineScope?.cancel()
        isSdkForegroundCoroutineScope?.cancel()
        super.onDestroy()
    }

    class EventViewerActivityBinding private constructor(val eventsList: ListView) {
        companion object {
            /**
             * Looks up the list by id in the content view set in onCreate.
             */
            fun bind(activity: EventViewerActivity): EventViewerActivityBinding {
                return EventViewerActivityBinding(
                    eventsList = activity.findViewById(R.id.eventsList)
                )
            }
        }
    }

    companion object {
        const val EXTRA_IS_LOOMIT = "isLoomit"

        /**
         * Stores isLoomit under EXTRA_IS_LOOMIT for onCreate to read.
         */
        fun launch(context: Context, isLoomit: Boolean) {
            XMediatorLogger.info(Category.debuggingSuite) {
                "Creating EventViewerActivity... isLoomit: $isLoomit"
            }
            val intent = Intent(context, EventViewerActivity::class.java)
            intent.putExtra(EXTRA_IS_LOOMIT, isLoomit)
            context.startActivity(intent)
        }
    }
}
