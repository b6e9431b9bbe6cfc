/*
 * Shows the debugging suite's main menu: app identity details, a panel for the selected
 * live-testing network, and buttons that open the other debugging screens. onCreate stops early if
 * the SDK is not initialized. Otherwise it picks real view models or not-initialized variants
 * based on AppConfigs and wires listeners in setupViews. It then starts coroutines on the main
 * dispatcher that collect the contracts' flows and update views directly. Clicks go through
 * private companion functions that launch other activities or call back into the contracts.
 * onDestroy clears both contracts and cancels the scope, which stops every collector.
 */
package com.weldedor.android.xmediator.core.debuggingsuite.main.view

import android.annotation.SuppressLint
import android.app.Activity
import android.app.AlertDialog
import android.content.Context
import android.content.DialogInterface
import android.content.Intent
import android.content.res.Resources
import android.graphics.Typeface
import android.os.Build
import android.os.Bundle
import android.text.SpannableStringBuilder
import android.text.style.RelativeSizeSpan
import android.text.style.StyleSpan
import android.util.TypedValue
import android.view.Gravity
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import androidx.core.content.ContextCompat
import com.drabenex.xmediator.core.R
import com.drabenex.xmediator.core.utils.XMediatorToggles
import com.drabenex.xmediator.core.utils.logging.Category
import com.drabenex.xmediator.core.utils.logging.XMediatorLogger
import com.weldedor.android.xmediator.core.debuggingsuite.debug.DeveloperSettingsScreen
import com.weldedor.android.xmediator.core.debuggingsuite.eventviewer.presentation.EventViewerActivity
import com.weldedor.android.xmediator.core.debuggingsuite.healthcheck.presentation.HealthCheckActivity
import com.weldedor.android.xmediator.core.debuggingsuite.inapp.domain.action.ClearSelectedNetwork
import com.weldedor.android.xmediator.core.debuggingsuite.inapp.view.InAppNetworkTestingActivity
import com.weldedor.android.xmediator.core.debuggingsuite.loomit.appinfo.presentation.AppInfoContract
import com.weldedor.android.xmediator.core.debuggingsuite.loomit.appinfo.presentation.AppInfoNotInitialized
import com.weldedor.android.xmediator.core.debuggingsuite.loomit.appinfo.presentation.AppInfoUI
import com.weldedor.android.xmediator.core.debuggingsuite.loomit.appinfo.presentation.AppInfoViewModel
import com.weldedor.android.xmediator.core.debuggingsuite.loomit.appinfo.view.UserInfoActivity
import com.weldedor.android.xmediator.core.debuggingsuite.loomit.report.domain.action.GetAppInfo
import com.weldedor.android.xmediator.core.debuggingsuite.main.presentation.MainMenuContract
import com.weldedor.android.xmediator.core.debuggingsuite.main.presentation.MainMenuNotInitialized
import com.weldedor.android.xmediator.core.debuggingsuite.main.presentation.MainMenuViewModel
import com.weldedor.android.xmediator.core.debuggingsuite.privacy.view.PrivacySettingsActivity
import com.weldedor.android.xmediator.core.debuggingsuite.shared.view.RemoteImageView
import com.weldedor.android.xmediator.core.debuggingsuite.shared.view.setNetworkImageUrlByName
import com.weldedor.android.xmediator.core.debuggingsuite.testingtools.domain.action.GetAvailableTools
import com.weldedor.android.xmediator.core.debuggingsuite.testingtools.view.TestingToolsActivity
import com.weldedor.android.xmediator.core.debuggingsuite.utils.checkSdkInitializedOrFinish
import com.weldedor.android.xmediator.core.debuggingsuite.utils.share
import com.weldedor.android.xmediator.core.debuggingsuite.utils.toJsonString
import com.weldedor.android.xmediator.core.debuggingsuite.x3m.report.view.IntegrationReportActivity
import com.weldedor.android.xmediator.core.internal.AppConfigs
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.cancel
import kotlinx.coroutines.launch

/**
 * Entry point of the debugging suite, started through launch in the companion object.
 */
internal class DebuggingSuiteActivity: Activity() {
    /**
     * The contracts and the scope are nullable because onCreate can return before creating them;
     * every later use goes through a safe call, so an early return leaves onDestroy with nothing
     * to do.
     */
    private var mainMenuContract: MainMenuContract? = null
    private var appInfoContract: AppInfoContract? = null
    /**
     * Owns all flow collectors started in onCreate; cancelled in onDestroy so no collector touches
     * views after the activity is gone.
     */
    private var scope: CoroutineScope? = null

    @SuppressLint("SourceLockedOrientationActivity")
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Returning here skips the layout, the contracts and the scope, so all three fields stay
        // null.
        if (!checkSdkInitializedOrFinish(this)) return

        setContentView(R.layout.com_weldedor_layout_activity_debugging_suite)
        actionBar?.hide()

        // The main dispatcher lets the collectors below call findViewById and set visibility
        // without switching threads.
        scope = CoroutineScope(Dispatchers.Main)

        // Both contracts are chosen by the same isInitialized check, so they are either both real
        // view models or both not-initialized variants.
        mainMenuContract = if (AppConfigs.isInitialized()) {
            val getSelectedNetwork = AppConfigs.getSelectedNetwork.value
            val clearSelectedNetwork = ClearSelectedNetwork(AppConfigs.selectedNetworkRepository.value)
            val getAvailableTools = GetAvailableTools(AppConfigs.testingToolsService.value)
            MainMenuViewModel(getSelectedNetwork, getAvailableTools, clearSelectedNetwork)
        } else {
            MainMenuNotInitialized()
        }

        appInfoContract = if (AppConfigs.isInitialized()) {
            AppInfoViewModel(
                GetAppInfo(
                    context = AppConfigs.context.applicationContext,
                    repository = AppConfigs.debuggingSuiteRepository.value
                )
            )
        } else {
            AppInfoNotInitialized()
        }

        // Runs before any collector starts, so the noData placeholder and all click listeners
        // exist before the first emission can overwrite them.
        setupViews()

        // Observe app info data
        scope?.launch {
            appInfoContract?.appInfoUI?.collect { state ->
                renderAppInfo(state)
            }
        }
        
        // Observe share app info event
        scope?.launch {
            // Each share event is serialized to a JSON string and handed to the share helper with
            // the title "App Info".
            appInfoContract?.shareAppInfo?.collect { json ->
                share(this@DebuggingSuiteActivity, "App Info", json.toJsonString())
            }
        }

        scope?.launch {
            // The live-testing toggle is read again on every emission, so the in-app testing
            // button follows the current toggle value and not the one read in setupViews.
            mainMenuContract?.selectedNetwork?.collect { selectedNetwork ->
                // Only show button if live testing is enabled
                if (XMediatorToggles.liveTestingEnabled) {
                    findViewById<View>(R.id.buttonInAppTesting).visibility = View.VISIBLE
                } else {
                    findViewById<View>(R.id.buttonInAppTesting).visibility = View.GONE
                }

                // The partner panel needs both a non-null network name and live testing enabled;
                // either one missing hides it, even if a network is still selected.
                if (selectedNetwork != null && XMediatorToggles.liveTestingEnabled) {
                    findViewById<TextView>(R.id.containerSelectedPartnerPartnerName).text = selectedNetwork
                    findViewById<View>(R.id.containerSelectedPartner).visibility = View.VISIBLE
                    findViewById<RemoteImageView>(R.id.networkImage).setNetworkImageUrlByName(selectedNetwork)
                } else {
                    findViewById<View>(R.id.containerSelectedPartner).visibility = View.GONE
                }
            }
        }

        // Observe testing tools visibility
        scope?.launch {
            // The click listener is attached only when the tools are shown; on a later false
            // emission the button is hidden, but a listener attached earlier stays on it.
            mainMenuContract?.showTestingTools?.collect { shouldShow ->
                findViewById<View>(R.id.buttonTestingTools).apply {
                    if (shouldShow) {
                        visibility = View.VISIBLE
                        setOnClickListener {
                            TestingToolsActivity.launch(context = this@DebuggingSuiteActivity)
                        }
                    } else {
                        visibility = View.GONE
                    }
                }
            }
        }

        // The extra is written by launch; when it is true, the health check opens on top of this
        // menu right after the first setup, and not again when the activity is recreated.
        if (savedInstanceState == null && intent.getBooleanExtra("openOnHealthCheck", false)) {
            HealthCheckActivity.launch(this, isLoomit = false)
        }
    }

    /**
     * The contracts are cleared before the scope is cancelled, and super.onDestroy runs last.
     */
    override fun onDestroy() {
        mainMenuContract?.onCleared()
        appInfoContract?.onCleared()
        scope?.cancel()
        super.onDestroy()
    }

    /**
     * Binds the static click handlers and the first visibility state; the flow collectors in
     * onCreate may change visibility later.
     */
    fun setupViews() {
        findViewById<View>(R.id.iconToolbarClose).setOnClickListener { closeActivity(this, it) }

        // Fills the header with empty app info so the labels have text before the first appInfoUI
        // emission.
        renderAppInfo(AppInfoUI.noData())
        findViewById<View>(R.id.buttonShareAppInfo).setOnClickListener { shareAppInfo(this, it) }
        findViewById<View>(R.id.buttonAppInfo).setOnClickListener { openUserInfo(this, it) }
        findViewById<View>(R.id.buttonIntegrationReport).setOnClickListener {
            openIntegrationReport(
                this,
                it
            )
        }
        findViewById<View>(R.id.buttonInAppTesting).setOnClickListener { openInAppTesting(this, it) }
        findViewById<View>(R.id.buttonFinishTest).setOnClickListener { finishTest(this, it) }

        // Hides the live-testing controls at once, so they do not show before the selectedNetwork
        // flow first emits.
        if(!XMediatorToggles.liveTestingEnabled) {
            findViewById<View>(R.id.buttonInAppTesting).visibility = View.GONE
            findViewById<View>(R.id.containerSelectedPartner).visibility = View.GONE
        }

        // When the toggle is off, this code never changes the button, so its visibility is
        // whatever the layout declares.
        if (XMediatorToggles.isDebuggingSuiteEventViewerEnabled) {
            findViewById<View>(R.id.buttonEventViewer).apply {
                visibility = View.VISIBLE
                setOnClickListener { openEventViewer(this@DebuggingSuiteActivity, it) }
            }
        }

        findViewById<View>(R.id.buttonPrivacySettings).apply {
            visibility = View.VISIBLE
            setOnClickListener { openPrivacySettings(this@DebuggingSuiteActivity, it) }
        }

        addDeveloperSettingsButton()
    }

    /**
     * Adds the button as an extra overlay through addContentView rather than through the layout,
     * and only when the developer-settings toggle is on.
     */
    private fun addDeveloperSettingsButton() {
        if (!XMediatorToggles.debuggingSuiteDeveloperSettings) return
        TextView(this).apply {
            text = "Developer settings"
            setTextColor(ContextCompat.getColor(context, R.color.com_weldedor_color_on_background))
            setOnClickListener { openDeveloperSettings(this@DebuggingSuiteActivity, it) }
            val padding = 8.dp()
            // The bottom padding is the base padding times this factor: 8dp × 6 = 48dp on API 35
            // and above, and 8dp × 1 = 8dp below it.
            val extraPadding = if (Build.VERSION.SDK_INT >= 35) 6 else 1
            setPadding(padding, padding, padding, padding * extraPadding)
        }.also {
            addContentView(
                it,
                FrameLayout.LayoutParams(
                    FrameLayout.LayoutParams.WRAP_CONTENT,
                    FrameLayout.LayoutParams.WRAP_CONTENT
                ).apply {
                    gravity = Gravity.BOTTOM or Gravity.CENTER_HORIZONTAL
                }
            )
        }
    }

    /**
     * Converts using the system display metrics and truncates toward zero; for example, 8 at
     * density 2.75 gives 22.0 px, and 5 at density 1.5 gives 7.5, which becomes 7.
     */
    private fun Int.dp(): Int =
        TypedValue.applyDimension(
            TypedValue.COMPLEX_UNIT_DIP,
            this.toFloat(),
            Resources.getSystem().displayMetrics
        ).toInt()

    /**
     * Confirmation shown before the test is stopped; only the positive button reaches
     * onFinishTestClicked, and the negative button just lets the dialog close.
     */
    private fun showStopTestDialog() {
        AlertDialog.Builder(this)
            .setTitle(R.string.com_weldedor_string_in_app_testing_dialog_title)
            .setMessage(R.string.com_weldedor_string_in_app_testing_dialog_stop_message)
            .setPositiveButton(R.string.com_weldedor_string_in_app_testing_dialog_stop_test) { dialog, which ->
                stopTest(
                    this,
                    dialog,
                    which
                )
            }
            .setNegativeButton(R.string.com_weldedor_string_cancel) { dialog, which -> dismissDialog(dialog, which) }
            .show()
    }

    /**
     * The app name and icon are read from the package manager on every call, so each appInfoUI
     * emission queries them again along with the four labelled fields.
     */
    private fun renderAppInfo(
        ui: AppInfoUI,
    ) {
        val packageManager = packageManager
        // Looks up this app's own package, passing 0 for the flags.
        val applicationInfo = packageManager.getApplicationInfo(packageName, 0)
        val appName = packageManager.getApplicationLabel(applicationInfo).toString()
        val appIcon = packageManager.getApplicationIcon(applicationInfo)

        findViewById<ImageView>(R.id.imageAppIcon).setImageDrawable(appIcon)
        findViewById<TextView>(R.id.textAppName).text = appName

        findViewById<TextView>(R.id.textAppKey).text =
            formatLabel(R.string.com_weldedor_string_app_key_label, ui.appKey)
        findViewById<TextView>(R.id.textBundleId).text =
            formatLabel(R.string.com_weldedor_string_bundle_id_label, ui.bundleId)
        findViewById<TextView>(R.id.textAppVersion).text =
            formatLabel(R.string.com_weldedor_string_app_version_label, ui.appVersion)
        findViewById<TextView>(R.id.textSdkVersion).text =
            formatLabel(R.string.com_weldedor_string_sdk_version_text, ui.sdkVersion)
    }

    /**
     * Builds "label: value" where only the label and its ": " suffix are bold and drawn at 85%
     * size. For label "Bundle ID" and value "com.app", both spans cover the first 11 characters
     * and "com.app" follows unstyled.
     */
    private fun formatLabel(labelResId: Int, value: String): SpannableStringBuilder {
        val labelText = getString(labelResId) + ": "
        val builder = SpannableStringBuilder()
        builder.append(labelText)
        val boldSpan = StyleSpan(Typeface.BOLD)
        val sizeSpan = RelativeSizeSpan(0.85f)
        // Spans are set before the value is appended, with flags 0, and they cover exactly
        // labelText.length characters.
        builder.setSpan(boldSpan, 0, labelText.length, 0)
        builder.setSpan(sizeSpan, 0, labelText.length, 0)
        builder.append(value)
        return builder
    }

    /**
     * The click handlers take the activity as a parameter, so they reach its private members
     * without capturing extra state.
     */
    companion object {
        fun launch(context: Context, openOnHealthCheck: Boolean = false) {
            XMediatorLogger.info(Category.debuggingSuite) { "Creating DebuggingSuiteActivity..." }
            val intent = Intent(
                context,
                DebuggingSuiteActivity::class.java
            )
            // NEW_TASK lets callers start the suite from a non-Activity context. Assigning flags
            // replaces any other flags on the intent.
            intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK
            intent.putExtra("openOnHealthCheck", openOnHealthCheck)
            context.startActivity(intent)
        }

        private fun openIntegrationReport(activity: DebuggingSuiteActivity, v: View) =
            IntegrationReportActivity.launch(activity)

        private fun openInAppTesting(activity: DebuggingSuiteActivity, v: View) =
            InAppNetworkTestingActivity.launch(activity)

        /**
         * Does not stop the test directly; stopping happens only through the dialog's positive
         * button.
         */
        private fun finishTest(activity: DebuggingSuiteActivity, v: View) = activity.showStopTestDialog()

        /**
         * Every screen opened from this menu passes isLoomit = false.
         */
        private fun openEventViewer(activity: DebuggingSuiteActivity, v: View) =
            EventViewerActivity.launch(activity, isLoomit = false)

        private fun openPrivacySettings(activity: DebuggingSuiteActivity, v: View) =
            PrivacySettingsActivity.launch(
                context = activity,
                isLoomit = false
            )

        private fun openDeveloperSettings(activity: DebuggingSuiteActivity, v: View) {
            DeveloperSettingsScreen.showIn(activity, isLoomitTheme = false)
        }

        private fun openUserInfo(activity: DebuggingSuiteActivity, v: View) {
            UserInfoActivity.launch(
                context = activity,
                isLoomit = false
            )
        }

        /**
         * Only asks the contract to share; the JSON comes back through the shareAppInfo flow
         * collected in onCreate.
         */
        private fun shareAppInfo(activity: DebuggingSuiteActivity, v: View) =
            activity.appInfoContract?.onShareClicked()

        private fun closeActivity(activity: DebuggingSuiteActivity, v: View) {
            activity.finish()
        }

        private fun dismissDialog(dialog: DialogInterface, which: Int) {
            // Nothing to do: the dialog closes itself on cancel
        }

        /**
         * The dialog and the button index are ignored; the call goes to the main-menu contract,
         * which may be null after an early return in onCreate.
         */
        private fun stopTest(activity: DebuggingSuiteActivity, dialogInterface: DialogInterface, i: Int) =
            activity.mainMenuContract?.onFinishTestClicked()
    }
}
