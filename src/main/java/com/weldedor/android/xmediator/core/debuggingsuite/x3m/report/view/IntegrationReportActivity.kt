/*
 * Shows the integration report screen once the SDK is confirmed initialized, choosing a view model
 * and collecting its two flows on the activity's own scope. The networkInfo flow renders results
 * into a list of working adapters, a list of missing adapters or a single error message. The
 * shareInfo flow sends each payload as JSON through the share helper. The share menu item only
 * signals the view model, and the JSON comes back through shareInfo. onDestroy cancels the
 * activity scope before clearing the view model.
 */
package com.weldedor.android.xmediator.core.debuggingsuite.x3m.report.view

import android.annotation.SuppressLint
import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.Menu
import android.view.MenuItem
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import androidx.annotation.StringRes
import com.drabenex.xmediator.core.R
import com.drabenex.xmediator.core.utils.logging.Category
import com.drabenex.xmediator.core.utils.logging.XMediatorLogger
import com.weldedor.android.xmediator.core.debuggingsuite.loomit.report.domain.NetworkInfo
import com.weldedor.android.xmediator.core.debuggingsuite.shared.domain.NetworkStatus
import com.weldedor.android.xmediator.core.debuggingsuite.shared.view.RemoteImageView
import com.weldedor.android.xmediator.core.debuggingsuite.shared.view.setNetworkImageUrlByName
import com.weldedor.android.xmediator.core.debuggingsuite.utils.checkSdkInitializedOrFinish
import com.weldedor.android.xmediator.core.debuggingsuite.utils.configureActionBar
import com.weldedor.android.xmediator.core.debuggingsuite.utils.share
import com.weldedor.android.xmediator.core.debuggingsuite.utils.toJsonString
import com.weldedor.android.xmediator.core.debuggingsuite.x3m.report.domain.action.GetNetworksInfo
import com.weldedor.android.xmediator.core.debuggingsuite.x3m.report.presentation.IntegrationReportContract
import com.weldedor.android.xmediator.core.debuggingsuite.x3m.report.presentation.X3MIntegrationReportNotInitialized
import com.weldedor.android.xmediator.core.debuggingsuite.x3m.report.presentation.X3MIntegrationReportViewModel
import com.weldedor.android.xmediator.core.internal.AppConfigs
import com.weldedor.android.xmediator.core.internal.DispatcherProvider
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.cancel
import kotlinx.coroutines.launch

@Suppress("detekt:TooManyFunctions")
internal class IntegrationReportActivity : Activity() {

    /**
     * Both stay null when the initialization check fails, so every later use goes through safe
     * calls, and the share item and onDestroy then do nothing.
     */
    private var viewModel: IntegrationReportContract? = null
    private var scope: CoroutineScope? = null

    @SuppressLint("SourceLockedOrientationActivity")
    public override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // When this returns false, no scope, layout or view model is set up and onCreate ends
        // here.
        if (checkSdkInitializedOrFinish(this)) {
            // This scope is separate from the view model's own scope, so cancelling it stops only
            // this activity's collectors.
            scope = CoroutineScope(DispatcherProvider().eventScope)
            setContentView(R.layout.com_weldedor_layout_activity_integration_report_x3m)

            // The real view model reads the debugging-suite repository and the network-status
            // service through GetNetworksInfo; otherwise X3MIntegrationReportNotInitialized is
            // used.
            viewModel = if (AppConfigs.isInitialized()) {
                X3MIntegrationReportViewModel(
                    GetNetworksInfo(
                        AppConfigs.debuggingSuiteRepository.value,
                        AppConfigs.networkStatusService.value,
                    )
                )
            } else {
                X3MIntegrationReportNotInitialized()
            }
            this.configureActionBar(R.string.com_weldedor_string_integration_report_label)

            // Share events are not replayed, so this collector has to be subscribed before the
            // user presses share; it runs until the scope is cancelled.
            scope?.launch {
                viewModel?.shareInfo?.collect { shareInfo ->
                    share(
                        this@IntegrationReportActivity,
                        "Integration report",
                        shareInfo.toJsonString()
                    )
                }
            }
            scope?.launch {
                viewModel?.networkInfo?.collect {
                    // Every emitted value is rendered: the two failure states show their own
                    // message, and Success either shows the empty message or fills both lists.
                    when (val networkInfo = it) {
                        NetworkInfo.SdkNotInitialized -> setErrorMessage(R.string.com_weldedor_string_sdk_integrations_missing_init)

                        NetworkInfo.Failed -> setErrorMessage(R.string.com_weldedor_string_sdk_integrations_init_failed)

                        is NetworkInfo.Success -> {
                            // If there are no adapters at all, the empty message is shown and the
                            // lists are never touched.
                            if (networkInfo.hasNoAdapters()) {
                                setErrorMessage(R.string.com_weldedor_string_sdk_integrations_empty)
                            } else {
                                // Working adapters are added before missing ones, and each call
                                // sets the visibility of its own section.
                                addSuccessfulAdapters(networkInfo.successAdapters)
                                addMissingAdapters(networkInfo.missingAdapters)
                            }
                        }
                    }
                }
            }
        }
    }

    /**
     * Hides the missing-adapters section and shows the error text; the successful list container
     * is not changed here.
     */
    private fun setErrorMessage(@StringRes messageRes: Int) {
        val view = findViewById<View>(R.id.x3m_missing_integrations_view)
        view.visibility = View.GONE
        val viewMessage = findViewById<TextView>(R.id.sdk_integrations_error_message)
        viewMessage.visibility = View.VISIBLE
        viewMessage.text = getString(messageRes)
    }

    /**
     * An empty list hides the whole missing section. Otherwise the section is shown and one row is
     * inflated per adapter, holding its name, its error text and a logo looked up by name.
     */
    private fun addMissingAdapters(missingAdapters: List<NetworkStatus.MissingAdapter>) {
        val parent = findViewById<LinearLayout>(R.id.adapter_missing_integrations)
        if (missingAdapters.isEmpty()) {
            findViewById<View>(R.id.x3m_missing_integrations_view).visibility = View.GONE
        } else {
            findViewById<View>(R.id.x3m_missing_integrations_view).visibility = View.VISIBLE
            missingAdapters.forEach { missingAdapter ->
                XMediatorLogger.debug(Category.debuggingSuite) { missingAdapterLogMessage(missingAdapter) }
                // Inflating with attachToRoot false applies the parent's layout params, and the
                // row is then added explicitly below.
                val view = LayoutInflater.from(this@IntegrationReportActivity).inflate(
                    R.layout.com_weldedor_layout_list_item_missing_partner, parent, false
                )
                view.findViewById<TextView>(R.id.tv_network_name).text = missingAdapter.name
                view.findViewById<TextView>(R.id.tv_adapter_error).text = missingAdapter.errorDescription

                // Network logo
                (view.findViewById<View>(R.id.iv_network_image) as RemoteImageView)
                    .setNetworkImageUrlByName(missingAdapter.name)

                parent.addView(view)
            }
        }
    }

    /**
     * This shows the same empty text as setErrorMessage, but the missing section is left as it is.
     * For example, zero working and two missing adapters show the empty message above two missing
     * rows.
     */
    private fun addSuccessfulAdapters(successAdapters: List<NetworkStatus.Successful>) {
        val parent = findViewById<LinearLayout>(R.id.sdk_integrations)
        if (successAdapters.isEmpty()) {
            val viewMessage = findViewById<TextView>(R.id.sdk_integrations_error_message)
            viewMessage.visibility = View.VISIBLE
            viewMessage.text = resources.getText(R.string.com_weldedor_string_sdk_integrations_empty)
        } else {
            findViewById<TextView>(R.id.sdk_integrations_error_message).visibility = View.GONE
            successAdapters
                .forEach { successful ->
                    XMediatorLogger.debug(Category.debuggingSuite) { successfulLogMessage(successful) }
                    val view = LayoutInflater.from(this@IntegrationReportActivity).inflate(
                        R.layout.com_weldedor_layout_list_item_success_partner, parent, false
                    )

                    view.findViewById<TextView>(R.id.tv_network_name).text = successful.name
                    view.findViewById<TextView>(R.id.tv_sdk_version).text = successful.customSdkVersion
                    view.findViewById<TextView>(R.id.tv_adapter_version).text = successful.adapterVersion

                    // Network logo
                    (view.findViewById<View>(R.id.iv_network_image) as RemoteImageView)
                        .setNetworkImageUrlByName(successful.name)

                    parent.addView(view)
                }
        }
    }

    /**
     * Returning true makes the share menu appear in the action bar.
     */
    override fun onCreateOptionsMenu(menu: Menu?): Boolean {
        menuInflater.inflate(R.menu.com_weldedor_menu_share, menu)
        return true
    }

    public override fun onDestroy() {
        // The collectors are stopped before the view model is cleared, so no view update follows
        // teardown.
        scope?.cancel()
        viewModel?.onCleared()
        super.onDestroy()
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        return when (item.itemId) {
            R.id.action_share -> {
                // Returns true to consume the tap; the share sheet opens later, when the shareInfo
                // collector receives the event.
                viewModel?.onShareClicked()
                true
            }

            else -> super.onOptionsItemSelected(item)
        }
    }

    companion object {
        /**
         * Logs the creation message and starts the activity with the given context; no extras are
         * passed.
         */
        fun launch(context: Context) {
            XMediatorLogger.info(Category.debuggingSuite) { creationMessage() }
            context.startActivity(Intent(context, IntegrationReportActivity::class.java))
        }

        private fun creationMessage(): String = "Creating IntegrationReportActivity..."

        private fun successfulLogMessage(success: NetworkStatus.Successful): String =
            "Found ${success.name} adapter version ${success.adapterVersion}"

        private fun missingAdapterLogMessage(missing: NetworkStatus.MissingAdapter): String =
            "Missing adapter for ${missing.name}"
    }
}
