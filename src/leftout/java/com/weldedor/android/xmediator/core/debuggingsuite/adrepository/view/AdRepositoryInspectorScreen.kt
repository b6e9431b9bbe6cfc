/*
 * Shows the ad repository's configurations as a full-screen overlay on top of an Activity, one
 * card per ad type, and lets the user inspect, pop, edit or show cached ads. The screen builds its
 * view model at construction and hands card clicks from the adapter either to dialogs built here
 * or to view model actions. Data flows only while the view is attached: attaching loads data,
 * starts auto-refresh and collects the configuration stream into the adapter. Detaching cancels
 * that collection and clears the view model, so the screen is meant to be removed rather than
 * reused.
 */
package com.weldedor.android.xmediator.core.debuggingsuite.adrepository.view

import android.annotation.SuppressLint
import android.app.Activity
import android.app.AlertDialog
import android.view.ViewGroup
import android.widget.EditText
import android.widget.FrameLayout
import android.widget.LinearLayout
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.drabenex.xmediator.core.R
import com.weldedor.android.xmediator.core.debuggingsuite.adrepository.domain.AdRepositoryInspectorDataProviderDefault
import com.weldedor.android.xmediator.core.debuggingsuite.adrepository.domain.ConfigInfo
import com.weldedor.android.xmediator.core.debuggingsuite.adrepository.presentation.AdRepositoryInspectorViewModel
import com.weldedor.android.xmediator.core.debuggingsuite.adrepository.view.adapter.AdRepositoryInspectorAdapter
import com.weldedor.android.xmediator.core.debuggingsuite.loomit.main.view.widget.LoomitToolbar
import com.weldedor.android.xmediator.core.internal.AdTypeFormatter
import com.weldedor.android.xmediator.core.internal.AppConfigs
import com.weldedor.android.xmediator.core.internal.DispatcherProvider
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.cancel
import kotlinx.coroutines.launch

/**
 * The lint check is suppressed because only the Activity constructor exists; the screen is built
 * in code through showIn, never from XML.
 */
@SuppressLint("ViewConstructor")
internal class AdRepositoryInspectorScreen(private val activity: Activity) : LinearLayout(activity) {

    /**
     * These getters call findViewById on every access, so they only work after the layout is
     * inflated in init.
     */
    private val toolbar: LoomitToolbar
        get() = findViewById(R.id.toolbar)

    private val recyclerView: RecyclerView
        get() = findViewById(R.id.recyclerView)

    /**
     * The data loader and the event handling each get their own scope on a SupervisorJob, so one
     * failing child coroutine does not cancel the others in that scope.
     */
    private val viewModel = AdRepositoryInspectorViewModel(
        dataProvider = AdRepositoryInspectorDataProviderDefault(
            adRepository = AppConfigs.adRepository.value,
            cacheLoaderProvider = AppConfigs.cacheLoaderProvider.value,
            placementRepository = AppConfigs.placementRepository.value,
            dataLoaderScope = CoroutineScope(SupervisorJob() + DispatcherProvider().ioDispatcher.value)
        ),
        eventScope = CoroutineScope(SupervisorJob() + DispatcherProvider().eventScope.value),
        dispatcherProvider = AppConfigs.dispatcherProvider.value
    )

    /**
     * Non-null only between onAttachedToWindow and onDetachedFromWindow.
     */
    private var scope: CoroutineScope? = null
    private val adapter = AdRepositoryInspectorAdapter()

    init {
        orientation = VERTICAL
        // A clickable root consumes touches, so taps on empty areas do not reach the Activity
        // content underneath the overlay.
        isClickable = true
        fitsSystemWindows = true
        // The layout must be inflated into this view before setupToolbar and the recyclerView
        // setup, because both look up children by id.
        inflate(context, R.layout.com_weldedor_layout_ad_repository_inspector, this)
        setBackgroundColor(context.getColor(R.color.com_weldedor_color_loomit_background))
        setupToolbar()
        recyclerView.layoutManager = LinearLayoutManager(context)
        // With no item animator, rows changed by toggles or by refreshed lists are redrawn in
        // place without change animations.
        recyclerView.itemAnimator = null
        recyclerView.adapter = adapter
        bindClickListeners()
    }

    fun setupToolbar() {
        // Removing the screen from its parent triggers onDetachedFromWindow, which stops
        // collection and clears the view model.
        toolbar.setNavigationAction { (parent as? ViewGroup)?.removeView(this) }
    }

    fun bindClickListeners() {
        adapter.onInfoClick = { adData ->
            val message = buildString {
                append("Type: ${AdTypeFormatter.format(adData.type)}\n")
                append("Min Cache: ${adData.minCache}\n")
                append("Max Cache: ${adData.maxCache}\n")
                append("Parallelism: ${adData.parallelism}\n")
                append("Cache Count: ${adData.cacheCount}\n\n")
                append("Placements:\n")
                adData.placements.forEach { placement ->
                    val eagerInfo = if (placement.isEager) "Eager" else "Lazy"
                    val singleInfo = if (placement.single) "Single" else "Multi"
                    val fillOnCloseInfo = if (placement.fillOnClose) ", FillOnClose" else ""
                    // For example, an eager, single placement with fillOnClose prints "[Eager,
                    // Single, FillOnClose]", and a lazy, multi one without it prints "[Lazy,
                    // Multi]".
                    append("  • ${placement.id} [$eagerInfo, $singleInfo$fillOnCloseInfo]\n")
                }
            }
            AlertDialog.Builder(context)
                .setTitle("Configuration Info")
                .setMessage(message)
                .setPositiveButton("OK", null)
                .show()
        }
        // Pop, edit and show work on the row's ad type; show also needs the Activity to present
        // the ad.
        adapter.onPopClick = { viewModel.popCache(it.type) }
        adapter.onEditClick = { showEditDialog(it) }
        adapter.onShowClick = { viewModel.showAd(activity, it.type) }
    }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        // A new scope is made on each attach, because the previous one was cancelled on detach.
        scope = CoroutineScope(DispatcherProvider().eventScope.value)
        viewModel.loadData()
        viewModel.startAutoRefresh()
        // Each emitted list goes to submitList, which diffs it against the current list by ad
        // type.
        scope?.launch { viewModel.configurations.collect { adapter.submitList(it) } }
    }

    override fun onDetachedFromWindow() {
        // Collection is cancelled before the view model is cleared, so no new list is submitted to
        // the adapter after teardown.
        scope?.cancel()
        scope = null
        viewModel.onCleared()
        super.onDetachedFromWindow()
    }

    fun showEditDialog(adData: ConfigInfo) {
        // Inflated with no parent, because the view is handed to the AlertDialog and not added to
        // this screen.
        val dialogView = inflate(context, R.layout.com_weldedor_layout_ad_repository_edit_dialog, null)
        val dialogLabel = dialogView.findViewById<TextView>(R.id.editDialogLabel)
        val ecpmInput = dialogView.findViewById<EditText>(R.id.ecpmInput)
        val priorityInput = dialogView.findViewById<EditText>(R.id.priorityInput)

        dialogLabel.text = "Edit eCPM and Priority for ${AdTypeFormatter.format(adData.type)}"

        AlertDialog.Builder(context)
            .setTitle("Edit Ad")
            .setView(dialogView)
            .setPositiveButton("Apply") { _, _ ->
                val newEcpm = ecpmInput.text.toString().toFloatOrNull()
                // Parsing fails to null on blank or non-numeric text; for example "1.5" gives 1.5f
                // for eCPM, but "2.0" is rejected as a priority because toIntOrNull accepts only
                // whole numbers.
                val newPriority = priorityInput.text.toString().toIntOrNull()

                // The edit is sent only when both fields parse; otherwise nothing changes and an
                // error dialog is shown instead.
                if (newEcpm != null && newPriority != null) {
                    viewModel.popEditAd(adData.type, newEcpm, newPriority)
                } else {
                    AlertDialog.Builder(context)
                        .setTitle("Invalid Input")
                        .setMessage("Please enter valid numbers for eCPM and Priority")
                        .setPositiveButton("OK", null)
                        .show()
                }
            }
            .setNegativeButton("Cancel", null)
            .show()
    }

    companion object {
        /**
         * Adds the [AdRepositoryInspectorScreen] as an overlay on top of the current Activity content.
         */
        fun showIn(activity: Activity) {
            // addContentView stacks the screen on top of the existing content and does not replace
            // it, and MATCH_PARENT makes it cover the whole window.
            activity.addContentView(
                AdRepositoryInspectorScreen(activity),
                FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT)
            )
        }
    }
}
