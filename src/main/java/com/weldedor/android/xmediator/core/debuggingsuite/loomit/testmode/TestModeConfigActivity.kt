/*
 * The test-mode screen, in its plainest form: whether the SDK's test mode is on (switched here, and
 * kept for the next start), the load parameters the test-mode network's ads follow, and the way
 * to clear them, all read from and written to the developer settings.
 */
package com.weldedor.android.xmediator.core.debuggingsuite.loomit.testmode

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.MenuItem
import android.widget.Button
import android.widget.LinearLayout
import android.widget.ScrollView
import android.widget.Switch
import android.widget.TextView
import com.drabenex.xmediator.core.R
import com.drabenex.xmediator.core.utils.logging.Category
import com.drabenex.xmediator.core.utils.logging.XMediatorLogger
import com.weldedor.android.xmediator.core.debuggingsuite.debug.DeveloperSettingsHelper
import com.weldedor.android.xmediator.core.debuggingsuite.utils.checkSdkInitializedOrFinish
import com.weldedor.android.xmediator.core.debuggingsuite.utils.configureActionBar
import com.weldedor.android.xmediator.core.debuggingsuite.utils.toPx

internal class TestModeConfigActivity : Activity() {
    private var params: LinearLayout? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        if (!checkSdkInitializedOrFinish(this)) return

        configureActionBar(R.string.com_weldedor_string_test_mode_config, true)
        val padding = 16.toPx()
        params = LinearLayout(this).apply { orientation = LinearLayout.VERTICAL }
        val content = LinearLayout(this).apply {
            orientation = LinearLayout.VERTICAL
            setPadding(padding, padding, padding, padding)
            addView(Switch(this@TestModeConfigActivity).apply {
                setText(R.string.com_weldedor_string_test_mode_enabled)
                isChecked = DeveloperSettingsHelper.getTestModeEnabled()
                setOnCheckedChangeListener { _, isChecked -> DeveloperSettingsHelper.setTestModeEnabled(isChecked) }
            })
            addView(params)
            addView(Button(this@TestModeConfigActivity).apply {
                setText(R.string.com_weldedor_string_test_mode_clear_params)
                setOnClickListener {
                    DeveloperSettingsHelper.clearTestLoadParams()
                    showParams()
                }
            })
        }
        setContentView(ScrollView(this).apply { addView(content) })
        showParams()
    }

    private fun showParams() {
        val rows = params ?: return
        rows.removeAllViews()
        val testLoadParams = DeveloperSettingsHelper.getTestLoadParams()
        if (testLoadParams.isEmpty()) {
            rows.addView(TextView(this).apply { setText(R.string.com_weldedor_string_test_mode_no_params) })
        }
        testLoadParams.toSortedMap().forEach { (name, value) ->
            rows.addView(TextView(this).apply { text = "$name: $value" })
        }
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean =
        if (item.itemId == android.R.id.home) {
            finish()
            true
        } else {
            super.onOptionsItemSelected(item)
        }

    companion object {
        fun launch(context: Context) {
            XMediatorLogger.info(Category.debuggingSuite) { "Creating TestModeConfigActivity..." }
            context.startActivity(Intent(context, TestModeConfigActivity::class.java))
        }
    }
}
