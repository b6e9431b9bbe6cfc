/*
 * Shows the networks available for in-app testing and lets the user start a test on one or stop
 * the current test. onCreate builds the contract: an InAppNetworkTestingViewModel when AppConfigs
 * is initialized, otherwise a NotInitializedInAppNetworkTestingViewModel. It then wires the list
 * adapter. Two coroutines collect the networks flow, which refreshes the list and tracks the
 * selected row, and the navigation flow, which closes the screen on Exit. Row clicks open a
 * confirmation dialog that calls back into the contract. onDestroy drops the click listener and
 * cancels the scope.
 */
package com.weldedor.android.xmediator.core.debuggingsuite.inapp.view

import android.annotation.SuppressLint
import android.app.Activity
import android.app.AlertDialog
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.ListView
import com.drabenex.xmediator.core.R
import com.drabenex.xmediator.core.utils.logging.Category
import com.drabenex.xmediator.core.utils.logging.XMediatorLogger
import com.weldedor.android.xmediator.core.debuggingsuite.inapp.domain.action.ClearSelectedNetwork
import com.weldedor.android.xmediator.core.debuggingsuite.inapp.domain.action.GetTestableNetworks
import com.weldedor.android.xmediator.core.debuggingsuite.inapp.domain.action.SaveSelectedNetwork
import com.weldedor.android.xmediator.core.debuggingsuite.inapp.presentation.InAppNetworkTestingContract
import com.weldedor.android.xmediator.core.debuggingsuite.inapp.presentation.InAppNetworkTestingViewModel
import com.weldedor.android.xmediator.core.debuggingsuite.inapp.presentation.Navigation
import com.weldedor.android.xmediator.core.debuggingsuite.inapp.presentation.NotInitializedInAppNetworkTestingViewModel
import com.weldedor.android.xmediator.core.debuggingsuite.inapp.presentation.adapter.NetworkItemView
import com.weldedor.android.xmediator.core.debuggingsuite.inapp.presentation.adapter.NetworksListAdapter
import com.weldedor.android.xmediator.core.debuggingsuite.utils.checkSdkInitializedOrFinish
import com.weldedor.android.xmediator.core.debuggingsuite.utils.configureActionBar
import com.weldedor.android.xmediator.core.internal.AppConfigs
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.cancel
import kotlinx.coroutines.launch

internal class InAppNetworkTestingActivity : Activity() {

    companion object {
        /**
         * No extras are passed, so the screen gets all of its state from AppConfigs.
         */
        fun launch(context: Context) {
            XMediatorLogger.info(Category.debuggingSuite) { "Creating InAppNetworkTestingActivity..." }
            val intent = Intent(context, InAppNetworkTestingActivity::class.java)
            context.startActivity(intent)
        }
    }

    /**
     * These stay null when onCreate skips setup, which is why every use goes through a safe call.
     */
    private var contract: InAppNetworkTestingContract? = null
    private var scope: CoroutineScope? = null
    private var adapter: NetworksListAdapter? = null

    // Position of the network currently under test, or -1 when none is selected
    private var selectedIndex = -1

    private fun initViewModel() {
        // Runs on the main dispatcher, so collectors can update the adapter and call finish
        // directly.
        scope = CoroutineScope(Dispatchers.Main)
        // The dependencies are read through .value only in this branch, so they are resolved only
        // when AppConfigs reports it is initialized.
        contract = if (AppConfigs.isInitialized()) {
            val contract: InAppNetworkTestingContract = InAppNetworkTestingViewModel(
                getTestableNetworks = GetTestableNetworks(
                    repository = AppConfigs.debuggingSuiteRepository.value,
                    networkStatusService = AppConfigs.networkStatusService.value,
                ),
                getSelectedNetwork = AppConfigs.getSelectedNetwork.value,
                saveSelectedNetwork = SaveSelectedNetwork(AppConfigs.selectedNetworkRepository.value),
                clearSelectedNetwork = ClearSelectedNetwork(AppConfigs.selectedNetworkRepository.value),
            )
            contract
        } else {
            NotInitializedInAppNetworkTestingViewModel()
        }

        adapter = NetworksListAdapter().apply {
            // This lambda captures the activity; onDestroy clears it.
            onItemClickListener = { index -> onItemClicked(index) }
        }
    }

    private fun setupList() {
        findViewById<ListView>(R.id.networksList).apply {
            adapter = this@InAppNetworkTestingActivity.adapter
            setRecyclerListener { view -> recycleItemView(view) }
        }
    }

    @SuppressLint("SourceLockedOrientationActivity")
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // When this returns false, nothing below runs and the fields remain null.
        if (checkSdkInitializedOrFinish(this)) {
            setContentView(R.layout.com_weldedor_layout_activity_in_app_network_testing)
            configureActionBar(R.string.com_weldedor_string_in_app_testing)

            // Must run before setupList, which hands this.adapter to the ListView and would
            // otherwise pass null.
            initViewModel()
            setupList()

            // Each flow gets its own launch because collect suspends while the flow is active, so
            // a second collect in the same coroutine would not start.
            scope?.launch {
                contract?.networks?.collect { networks ->
                    selectedIndex = networks.indexOfFirst { it.isSelected }
                    adapter?.submitList(networks)
                }
            }

            scope?.launch {
                contract?.navigation?.collect { navigation ->
                    when (navigation) {
                        is Navigation.Exit -> finish()
                    }
                }
            }
        }
    }

    /**
     * The listener is cleared first so that late clicks don't reach a dying activity. Cancelling
     * the scope then ends both collectors.
     */
    override fun onDestroy() {
        adapter?.onItemClickListener = null
        scope?.cancel()
        super.onDestroy()
    }

    /**
     * Compares the click against the selection from the latest networks emission.
     */
    private fun onItemClicked(position: Int) {
        if (position == selectedIndex) showStopDialog()
        else showStartDialog(position)
    }

    private fun showStartDialog(position: Int) {
        AlertDialog.Builder(this)
            .setTitle(R.string.com_weldedor_string_in_app_testing_dialog_title)
            .setMessage(R.string.com_weldedor_string_in_app_testing_dialog_start_message)
            .setPositiveButton(R.string.com_weldedor_string_in_app_testing_dialog_start_test) { _, _ -> onStartConfirmed(position) }
            .setNegativeButton(R.string.com_weldedor_string_cancel) { _, _ -> }
            .show()
    }

    private fun onStartConfirmed(position: Int) {
        // The list position is passed straight to the contract. selectedIndex is not touched here;
        // it changes only when the networks flow emits.
        contract?.onNetworkSelected(position)
    }

    private fun showStopDialog() {
        AlertDialog.Builder(this)
            .setTitle(R.string.com_weldedor_string_in_app_testing_dialog_title)
            .setMessage(R.string.com_weldedor_string_in_app_testing_dialog_stop_message)
            .setPositiveButton(R.string.com_weldedor_string_in_app_testing_dialog_stop_test) { _, _ -> onStopConfirmed() }
            .setNegativeButton(R.string.com_weldedor_string_cancel) { _, _ -> }
            .show()
    }

    private fun onStopConfirmed() {
        contract?.stopTest()
    }

    /**
     * The cast assumes every row the adapter supplies is a NetworkItemView.
     */
    private fun recycleItemView(view: View) {
        (view as NetworkItemView).onViewRecycled()
    }
}
