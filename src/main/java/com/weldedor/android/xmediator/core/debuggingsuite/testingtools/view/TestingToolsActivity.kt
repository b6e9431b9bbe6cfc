/*
 * Shows one button per available testing tool and opens that tool when its button is tapped.
 * onCreate does nothing more when the SDK check fails. Otherwise it builds the view model from the
 * configured testing tools service, binds the tools container, and collects the view model's tool
 * list in a coroutine scope. Each list emitted rebuilds every button. onDestroy clears the view
 * model and cancels the scope.
 */
package com.weldedor.android.xmediator.core.debuggingsuite.testingtools.view

import android.annotation.SuppressLint
import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.ContextThemeWrapper
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.LinearLayout
import com.drabenex.xmediator.core.R
import com.drabenex.xmediator.core.utils.logging.Category
import com.drabenex.xmediator.core.utils.logging.XMediatorLogger
import com.weldedor.android.xmediator.core.debuggingsuite.testingtools.domain.TestingTool
import com.weldedor.android.xmediator.core.debuggingsuite.testingtools.domain.TestingToolsService
import com.weldedor.android.xmediator.core.debuggingsuite.testingtools.domain.action.GetAvailableTools
import com.weldedor.android.xmediator.core.debuggingsuite.utils.checkSdkInitializedOrFinish
import com.weldedor.android.xmediator.core.debuggingsuite.utils.configureActionBar
import com.weldedor.android.xmediator.core.debuggingsuite.utils.toPx
import com.weldedor.android.xmediator.core.internal.CoroutineContextHolder
import com.weldedor.android.xmediator.core.internal.AppConfigs
import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.cancel
import kotlinx.coroutines.launch

/**
 * Available testing tools requested by the user
 */
class TestingToolsActivity : Activity() {
    /**
     * All three stay null when checkSdkInitializedOrFinish returns false, which is why every use
     * of them is null-safe.
     */
    private var viewModel: TestingToolsViewModel? = null
    private var scope: CoroutineScope? = null
    private var binding: TestingToolsActivityBinding? = null

    @SuppressLint("SourceLockedOrientationActivity")
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        if (checkSdkInitializedOrFinish(this)) {

            setContentView(R.layout.com_weldedor_layout_activity_testing_tools)

            viewModel = TestingToolsViewModel(
                GetAvailableTools(
                    testingToolsService = AppConfigs.testingToolsService.value
                ),
            )
            // The scope runs on the context held by CoroutineContextHolder, so renderTools touches
            // views from that context. Cancelling the scope in onDestroy stops the collection.
            scope = CoroutineScope(CoroutineContextHolder().`main$delegate`.value as CoroutineContext)
            binding = TestingToolsActivityBinding.bind(this)

            scope?.launch {
                viewModel?.testingTools?.collect { renderTools(it) }
            }
        }
    }

    override fun onDestroy() {
        // Both calls are null-safe, so destroying a screen whose setup was skipped does nothing
        // extra.
        viewModel?.onCleared()
        scope?.cancel()
        super.onDestroy()
    }

    override fun onResume() {
        super.onResume()
        // Because this runs in onResume, the action bar title is applied every time the screen
        // returns to the foreground.
        configureActionBar(R.string.com_weldedor_string_testing_tools)
    }

    private fun renderTools(tools: List<TestingTool>) {
        // Clearing first keeps repeated emissions from stacking duplicate buttons. An empty list
        // leaves the container empty.
        binding?.toolsContainer?.removeAllViews()
        tools.forEach { tool ->
            val buttonContextThemeWrapper = ContextThemeWrapper(this, R.style.DebuggingSuiteTheme_Button)
            // Passing 0 as defStyleAttr skips the theme's default button style attribute. The look
            // comes from the DebuggingSuiteTheme_Button theme wrapped around this activity.
            val button = Button(buttonContextThemeWrapper, null, 0)

            button.layoutParams = LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT).apply {
                bottomMargin = 16.toPx()
            }

            button.textAlignment = View.TEXT_ALIGNMENT_CENTER
            button.isAllCaps = true
            button.setText(tool.displayNameResource)
            button.setOnClickListener {
                // The activity itself is handed to the tool as the Activity the tool opens from.
                onToolClicked(tool, this, it)
            }

            binding?.toolsContainer?.addView(button)
        }
    }

    private fun onToolClicked(tool: TestingTool, activity: Activity, view: View) {
        tool.open(activity)
    }

    companion object {
        /**
         * The Intent carries no extras. The screen builds its state from AppConfigs when it is
         * created.
         */
        fun launch(context: Context) {
            XMediatorLogger.info(Category.debuggingSuite) { "Creating TestingToolsActivity..." }
            context.startActivity(Intent(context, TestingToolsActivity::class.java))
        }
    }

    class TestingToolsActivityBinding private constructor(
        val toolsContainer: LinearLayout
    ) {
        companion object {
            /**
             * findViewById searches the inflated layout, so this must run after setContentView.
             * onCreate keeps that order.
             */
            fun bind(activity: TestingToolsActivity) = activity.run {
                TestingToolsActivityBinding(
                    toolsContainer = findViewById(R.id.toolsContainer),
                )
            }
        }
    }
}
