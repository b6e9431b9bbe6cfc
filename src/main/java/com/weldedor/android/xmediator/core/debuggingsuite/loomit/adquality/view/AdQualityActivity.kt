/*
 * The ad-quality screen, in its plainest form: the ad-quality module's name and versions, its
 * test mode with the button that forces it, and the integration tools it offers (or why none),
 * as the AdQualityContract publishes them.
 */
package com.weldedor.android.xmediator.core.debuggingsuite.loomit.adquality.view

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.MenuItem
import android.widget.Button
import android.widget.LinearLayout
import android.widget.ScrollView
import android.widget.TextView
import com.drabenex.xmediator.core.R
import com.drabenex.xmediator.core.domain.adquality.infrastructure.service.AdQualityServiceProvider
import com.drabenex.xmediator.core.utils.logging.Category
import com.drabenex.xmediator.core.utils.logging.XMediatorLogger
import com.weldedor.android.xmediator.core.debuggingsuite.loomit.adquality.presentation.AdQualityContract
import com.weldedor.android.xmediator.core.debuggingsuite.loomit.adquality.presentation.AdQualityUI
import com.weldedor.android.xmediator.core.debuggingsuite.loomit.adquality.presentation.AdQualityViewModel
import com.weldedor.android.xmediator.core.debuggingsuite.utils.checkSdkInitializedOrFinish
import com.weldedor.android.xmediator.core.debuggingsuite.utils.configureActionBar
import com.weldedor.android.xmediator.core.debuggingsuite.utils.toPx
import com.weldedor.android.xmediator.core.internal.AppConfigs
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.cancel
import kotlinx.coroutines.launch

internal class AdQualityActivity : Activity() {
    private var contract: AdQualityContract? = null
    private var scope: CoroutineScope? = null
    private var content: LinearLayout? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        if (!checkSdkInitializedOrFinish(this)) return

        configureActionBar(R.string.com_weldedor_string_ad_quality, intent.getBooleanExtra(EXTRA_IS_LOOMIT, false))
        contract = AdQualityViewModel(
            AdQualityServiceProvider.INSTANCE.service,
            AppConfigs.debuggingSuiteRepository.value,
            AppConfigs.qualityTestModeStore,
        )
        val padding = 16.toPx()
        content = LinearLayout(this).apply {
            orientation = LinearLayout.VERTICAL
            setPadding(padding, padding, padding, padding)
        }
        setContentView(ScrollView(this).apply { addView(content) })

        scope = CoroutineScope(Dispatchers.Main)
        scope?.launch { contract?.adQualityUI?.collect { render(it) } }
    }

    private fun render(ui: AdQualityUI) {
        val container = content ?: return
        container.removeAllViews()
        fun line(text: String) = container.addView(TextView(this).apply { this.text = text })
        when (ui) {
            AdQualityUI.NotInitialized -> line(getString(R.string.com_weldedor_string_ad_quality_loading))
            AdQualityUI.Disabled -> line(getString(R.string.com_weldedor_string_ad_quality_disabled))
            is AdQualityUI.Enabled -> {
                line("Module: ${ui.moduleName}")
                line("Module version: ${ui.moduleVersion}")
                line("Adapter version: ${ui.adapterVersion}")
                line("Test mode: ${ui.testModeUI.statusText}")
                ui.testModeUI.buttonText?.let { text ->
                    container.addView(Button(this).apply {
                        this.text = text
                        setOnClickListener { contract?.toggleTestModeOverride() }
                    })
                }
                ui.testModeUI.noticeText?.let { line(it) }
                ui.integrationTools.forEach { tool ->
                    container.addView(Button(this).apply {
                        text = tool.title
                        setOnClickListener { tool.action() }
                    })
                }
                ui.integrationToolError?.let { line(it) }
            }
        }
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean =
        if (item.itemId == android.R.id.home) {
            finish()
            true
        } else {
            super.onOptionsItemSelected(item)
        }

    override fun onDestroy() {
        scope?.cancel()
        contract?.onCleared()
        super.onDestroy()
    }

    companion object {
        private const val EXTRA_IS_LOOMIT = "isLoomit"

        fun launch(context: Context, isLoomit: Boolean) {
            XMediatorLogger.info(Category.debuggingSuite) { "Creating AdQualityActivity..." }
            context.startActivity(Intent(context, AdQualityActivity::class.java).putExtra(EXTRA_IS_LOOMIT, isLoomit))
        }
    }
}
