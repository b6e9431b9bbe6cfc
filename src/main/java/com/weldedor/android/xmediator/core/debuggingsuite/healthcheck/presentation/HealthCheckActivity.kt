/*
 * The health-check screen, in its plainest form: the three sections of issues (blocking,
 * recommended, informative), each issue with its description and evidence, a section folding when
 * its title is tapped, the auto-badge switch when the option is offered, and sharing the state
 * from the menu. Everything comes from the HealthCheckContract, collected while the screen lives.
 */
package com.weldedor.android.xmediator.core.debuggingsuite.healthcheck.presentation

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.graphics.Typeface
import android.os.Bundle
import android.view.Menu
import android.view.MenuItem
import android.view.View
import android.widget.LinearLayout
import android.widget.ScrollView
import android.widget.Switch
import android.widget.TextView
import com.drabenex.xmediator.core.R
import com.drabenex.xmediator.core.utils.logging.Category
import com.drabenex.xmediator.core.utils.logging.XMediatorLogger
import com.weldedor.android.xmediator.core.debuggingsuite.healthcheck.presentation.model.HealthCheckUiState
import com.weldedor.android.xmediator.core.debuggingsuite.healthcheck.presentation.model.IssueSection
import com.weldedor.android.xmediator.core.debuggingsuite.healthcheck.presentation.model.EvidenceItemUIKt
import com.weldedor.android.xmediator.core.debuggingsuite.utils.checkSdkInitializedOrFinish
import com.weldedor.android.xmediator.core.debuggingsuite.utils.configureActionBar
import com.weldedor.android.xmediator.core.debuggingsuite.utils.share
import com.weldedor.android.xmediator.core.debuggingsuite.utils.toJsonString
import com.weldedor.android.xmediator.core.debuggingsuite.utils.toPx
import com.weldedor.android.xmediator.core.internal.AppConfigs
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.cancel
import kotlinx.coroutines.launch

internal class HealthCheckActivity : Activity() {
    private var contract: HealthCheckContract? = null
    private var scope: CoroutineScope? = null
    private var sections: LinearLayout? = null
    private var autoBadge: Switch? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        if (!checkSdkInitializedOrFinish(this)) return

        val isLoomit = intent.getBooleanExtra(EXTRA_IS_LOOMIT, false)
        configureActionBar(R.string.com_weldedor_string_health_check, isLoomit)
        contract = HealthCheckViewModel(AppConfigs.healthCheckServiceHolder.value, AppConfigs.adapterRegistry)

        val padding = 16.toPx()
        val content = LinearLayout(this).apply {
            orientation = LinearLayout.VERTICAL
            setPadding(padding, padding, padding, padding)
        }
        autoBadge = Switch(this).apply {
            setText(R.string.com_weldedor_string_health_check_auto_badge)
            visibility = View.GONE
            setOnCheckedChangeListener { _, isChecked -> contract?.onAutoBadgeToggled(isChecked) }
        }
        content.addView(autoBadge)
        sections = LinearLayout(this).apply { orientation = LinearLayout.VERTICAL }
        content.addView(sections)
        setContentView(ScrollView(this).apply { addView(content) })

        scope = CoroutineScope(Dispatchers.Main)
        scope?.launch { contract?.uiState?.collect { render(it) } }
        scope?.launch {
            contract?.isAutoBadgeOptionVisible?.collect { visible ->
                autoBadge?.visibility = if (visible) View.VISIBLE else View.GONE
            }
        }
        scope?.launch { contract?.isAutoBadgeEnabledByUser?.collect { autoBadge?.isChecked = it } }
        scope?.launch {
            contract?.shareInfo?.collect { share(this@HealthCheckActivity, "Health Check", it.toJsonString()) }
        }
    }

    /**
     * Each state redraws all three sections; a folded section shows only its title.
     */
    private fun render(state: HealthCheckUiState) {
        val container = sections ?: return
        container.removeAllViews()
        listOf(state.criticalSection, state.warningSection, state.infoSection).forEach { section ->
            container.addView(TextView(this).apply {
                text = getString(titleOf(section.type), section.issues.size)
                setTypeface(typeface, Typeface.BOLD)
                setPadding(0, 16.toPx(), 0, 8.toPx())
                setOnClickListener { contract?.onClicked(section.type) }
            })
            if (!section.isExpanded) return@forEach
            section.issues.forEach { issue ->
                container.addView(TextView(this).apply {
                    text = issue.title
                    setTypeface(typeface, Typeface.BOLD)
                })
                container.addView(TextView(this).apply { text = issue.detail })
                issue.evidenceItems.forEach { evidence ->
                    container.addView(TextView(this).apply {
                        text = "• ${EvidenceItemUIKt.toEvidenceItemUI(evidence).text}"
                        setPadding(8.toPx(), 0, 0, 0)
                    })
                }
            }
        }
    }

    private fun titleOf(type: IssueSection.Type): Int = when (type) {
        IssueSection.Type.BLOCKING -> R.string.com_weldedor_string_health_check_blocking
        IssueSection.Type.RECOMMENDED -> R.string.com_weldedor_string_health_check_recommended
        IssueSection.Type.INFORMATIVE -> R.string.com_weldedor_string_health_check_informative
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
        private const val EXTRA_IS_LOOMIT = "isLoomit"

        fun launch(context: Context, isLoomit: Boolean) {
            XMediatorLogger.info(Category.healthCheck) { "Creating HealthCheckActivity... isLoomit: $isLoomit" }
            context.startActivity(Intent(context, HealthCheckActivity::class.java).putExtra(EXTRA_IS_LOOMIT, isLoomit))
        }
    }
}
