/*
 * The A/B-test list, in its plainest form: the server's A/B tests with their groups, once the
 * suite's configuration is loaded. Tapping a group asks to force it on this user (from the next
 * start) and tapping the forced group asks to reset the test; both go through the ABTestContract
 * and leave the main menu's restart banner to tell the user to restart.
 */
package com.weldedor.android.xmediator.core.debuggingsuite.loomit.abtests.view

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.MenuItem
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.drabenex.xmediator.core.R
import com.drabenex.xmediator.core.utils.logging.Category
import com.drabenex.xmediator.core.utils.logging.XMediatorLogger
import com.weldedor.android.xmediator.core.debuggingsuite.loomit.abtests.domain.action.ForceABTestGroup
import com.weldedor.android.xmediator.core.debuggingsuite.loomit.abtests.domain.action.GetABTests
import com.weldedor.android.xmediator.core.debuggingsuite.loomit.abtests.domain.action.ResetABTestGroup
import com.weldedor.android.xmediator.core.debuggingsuite.loomit.abtests.presentation.ABGroupUI
import com.weldedor.android.xmediator.core.debuggingsuite.loomit.abtests.presentation.ABTestContract
import com.weldedor.android.xmediator.core.debuggingsuite.loomit.abtests.presentation.ABTestViewModel
import com.weldedor.android.xmediator.core.debuggingsuite.loomit.abtests.presentation.adapter.ABTestAdapter
import com.weldedor.android.xmediator.core.debuggingsuite.loomit.main.presentation.RestartBannerState
import com.weldedor.android.xmediator.core.debuggingsuite.loomit.main.presentation.RestartBannerStateStore
import com.weldedor.android.xmediator.core.debuggingsuite.loomit.report.domain.action.GetInitializationStatus
import com.weldedor.android.xmediator.core.debuggingsuite.utils.checkSdkInitializedOrFinish
import com.weldedor.android.xmediator.core.debuggingsuite.utils.configureActionBar
import com.weldedor.android.xmediator.core.internal.AppConfigs
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.cancel
import kotlinx.coroutines.launch

internal class ABTestActivity : Activity() {
    private var contract: ABTestContract? = null
    private var scope: CoroutineScope? = null
    private val adapter = ABTestAdapter()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        if (!checkSdkInitializedOrFinish(this)) return

        configureActionBar(R.string.com_weldedor_string_ab_testing_label, true)
        val service = AppConfigs.abTestServiceHolder.value
        contract = ABTestViewModel(
            GetInitializationStatus(AppConfigs.debuggingSuiteRepository.value),
            GetABTests(service),
            ForceABTestGroup(service),
            ResetABTestGroup(service),
        )
        adapter.onGroupClickListener = { testId, group -> onGroupClicked(testId, group) }
        setContentView(RecyclerView(this).apply {
            layoutManager = LinearLayoutManager(this@ABTestActivity)
            adapter = this@ABTestActivity.adapter
        })

        scope = CoroutineScope(Dispatchers.Main)
        scope?.launch { contract?.abTests?.collect { adapter.updateData(it) } }
    }

    private fun onGroupClicked(testId: Int, group: ABGroupUI) {
        if (group.isForced) {
            ABTestDialogHelper.showResetGroupDialog(this) {
                RestartBannerStateStore.setState(RestartBannerState.AFTER_RESET)
                scope?.launch { contract?.resetABTest(testId) }
            }
        } else {
            ABTestDialogHelper.showForceGroupDialog(this) {
                RestartBannerStateStore.setState(RestartBannerState.AFTER_FORCE_SET)
                scope?.launch { contract?.forceGroup(testId, group.name) }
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
        fun launch(context: Context) {
            XMediatorLogger.info(Category.debuggingSuite) { "Creating ABTestActivity..." }
            context.startActivity(Intent(context, ABTestActivity::class.java))
        }
    }
}
