/*
 * The Loomit integration report, in its plainest form: the suite's state until its configuration
 * is loaded, then each mediator with its SDK and adapter versions (or its missing adapter) and its
 * networks below it; the share menu shares the partners' adapters found and missing. Everything
 * comes from the LoomitIntegrationReportContract.
 */
package com.weldedor.android.xmediator.core.debuggingsuite.loomit.report.view

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.graphics.Typeface
import android.os.Bundle
import android.view.Menu
import android.view.MenuItem
import android.widget.LinearLayout
import android.widget.ScrollView
import android.widget.TextView
import com.drabenex.xmediator.core.R
import com.drabenex.xmediator.core.utils.logging.Category
import com.drabenex.xmediator.core.utils.logging.XMediatorLogger
import com.weldedor.android.xmediator.core.debuggingsuite.loomit.report.domain.action.GetInitializationStatus
import com.weldedor.android.xmediator.core.debuggingsuite.loomit.report.domain.action.GetMediationsInfo
import com.weldedor.android.xmediator.core.debuggingsuite.loomit.report.presentation.LoomitIntegrationReportContract
import com.weldedor.android.xmediator.core.debuggingsuite.loomit.report.presentation.LoomitIntegrationReportViewModel
import com.weldedor.android.xmediator.core.debuggingsuite.loomit.report.presentation.MediationInfoUI
import com.weldedor.android.xmediator.core.debuggingsuite.shared.domain.model.InitializationStatus
import com.weldedor.android.xmediator.core.debuggingsuite.utils.checkSdkInitializedOrFinish
import com.weldedor.android.xmediator.core.debuggingsuite.utils.configureActionBar
import com.weldedor.android.xmediator.core.debuggingsuite.utils.share
import com.weldedor.android.xmediator.core.debuggingsuite.utils.toJsonString
import com.weldedor.android.xmediator.core.debuggingsuite.utils.toPx
import com.weldedor.android.xmediator.core.internal.AppConfigs
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.cancel
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.launch

internal class IntegrationReportActivity : Activity() {
    private var contract: LoomitIntegrationReportContract? = null
    private var scope: CoroutineScope? = null
    private var content: LinearLayout? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        if (!checkSdkInitializedOrFinish(this)) return

        configureActionBar(R.string.com_weldedor_string_integration_report_label, true)
        contract = LoomitIntegrationReportViewModel(
            GetInitializationStatus(AppConfigs.debuggingSuiteRepository.value),
            GetMediationsInfo(AppConfigs.mediationService.value, AppConfigs.networkRepository.value),
            AppConfigs.networkStatusService.value,
        )
        val padding = 16.toPx()
        content = LinearLayout(this).apply {
            orientation = LinearLayout.VERTICAL
            setPadding(padding, padding, padding, padding)
        }
        setContentView(ScrollView(this).apply { addView(content) })

        scope = CoroutineScope(Dispatchers.Main)
        val report = contract ?: return
        scope?.launch {
            combine(report.initializationStatus, report.mediationInfo) { status, mediations -> status to mediations }
                .collect { (status, mediations) -> render(status, mediations) }
        }
        scope?.launch {
            report.shareInfo.collect { share(this@IntegrationReportActivity, "Integration report", it.toJsonString()) }
        }
    }

    private fun render(status: InitializationStatus, mediations: List<MediationInfoUI>) {
        val container = content ?: return
        container.removeAllViews()
        fun line(text: String, bold: Boolean = false, indent: Int = 0) = container.addView(TextView(this).apply {
            this.text = text
            if (bold) setTypeface(typeface, Typeface.BOLD)
            setPadding(indent.toPx(), 0, 0, 0)
        })
        when (status) {
            InitializationStatus.SdkNotInitialized -> line(getString(R.string.com_weldedor_string_sdk_integrations_missing_init))
            InitializationStatus.SdkFailed -> line(getString(R.string.com_weldedor_string_sdk_integrations_init_failed))
            InitializationStatus.Succeeded -> {
                if (mediations.isEmpty()) line(getString(R.string.com_weldedor_string_sdk_integrations_empty))
                mediations.forEach { mediation ->
                    line(mediation.name + versions(mediation.sdkVersion, mediation.adapterVersion, mediation.missingAdapter), bold = true)
                    mediation.networks.forEach { network ->
                        line(network.name + versions(network.sdkVersion, network.adapterVersion, network.missingAdapter), indent = 16)
                    }
                }
            }
            else -> line(getString(R.string.com_weldedor_string_integration_report_loading))
        }
    }

    private fun versions(sdkVersion: String?, adapterVersion: String?, missingAdapter: Boolean): String = when {
        missingAdapter -> " - adapter missing"
        else -> listOfNotNull(sdkVersion?.takeIf { it.isNotBlank() }?.let { "SDK $it" }, adapterVersion?.takeIf { it.isNotBlank() }?.let { "adapter $it" })
            .joinToString(", ").let { if (it.isEmpty()) "" else " - $it" }
    }

    override fun onCreateOptionsMenu(menu: Menu?): Boolean {
        menuInflater.inflate(R.menu.com_weldedor_menu_share, menu)
        return true
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean = when (item.itemId) {
        R.id.action_share -> {
            contract?.onShareClicked()
            true
        }
        android.R.id.home -> {
            finish()
            true
        }
        else -> super.onOptionsItemSelected(item)
    }

    override fun onDestroy() {
        scope?.cancel()
        contract?.onCleared()
        super.onDestroy()
    }

    companion object {
        fun launch(context: Context) {
            XMediatorLogger.info(Category.debuggingSuite) { "Creating Loomit IntegrationReportActivity..." }
            context.startActivity(Intent(context, IntegrationReportActivity::class.java))
        }
    }
}
