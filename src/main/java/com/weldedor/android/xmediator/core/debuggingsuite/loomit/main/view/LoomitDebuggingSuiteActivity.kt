/*
 * Hosts the debugging suite's main screen. onCreate builds three presentation contracts (main
 * menu, app info and health check), binds the layout, then collects their flows on a main-thread
 * coroutine scope and draws each emission into views. Clicks either call into a contract (sharing
 * app info, resetting a forced A/B test group) or open another suite screen. The forced-group
 * banner is redrawn from three sources: the latest forced test from the menu contract, the global
 * RestartBannerStateStore, and the loading flag. forcedGroupVisibility remembers what the banner
 * should show once loading ends, and onDestroy clears the contracts and cancels the scope.
 */
package com.weldedor.android.xmediator.core.debuggingsuite.loomit.main.view

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.graphics.Typeface
import android.os.Bundle
import android.text.SpannableStringBuilder
import android.text.style.RelativeSizeSpan
import android.text.style.StyleSpan
import android.view.Gravity
import android.view.Menu
import android.view.MenuItem
import android.view.View
import android.widget.Button
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.ProgressBar
import android.widget.TextView
import com.drabenex.xmediator.core.R
import com.drabenex.xmediator.core.utils.XMediatorToggles
import com.drabenex.xmediator.core.utils.logging.Category
import com.drabenex.xmediator.core.utils.logging.XMediatorLogger
import com.weldedor.android.xmediator.core.debuggingsuite.debug.DeveloperSettingsHelper
import com.weldedor.android.xmediator.core.debuggingsuite.debug.DeveloperSettingsScreen
import com.weldedor.android.xmediator.core.debuggingsuite.eventviewer.presentation.EventViewerActivity
import com.weldedor.android.xmediator.core.debuggingsuite.healthcheck.presentation.HealthCheckActivity
import com.weldedor.android.xmediator.core.debuggingsuite.healthcheck.presentation.HealthCheckContract
import com.weldedor.android.xmediator.core.debuggingsuite.healthcheck.presentation.HealthCheckNotInitialized
import com.weldedor.android.xmediator.core.debuggingsuite.healthcheck.presentation.HealthCheckViewModel
import com.weldedor.android.xmediator.core.debuggingsuite.healthcheck.presentation.model.HealthCheckSummaryUi
import com.weldedor.android.xmediator.core.debuggingsuite.loomit.abtests.domain.action.ResetABTestGroup
import com.weldedor.android.xmediator.core.debuggingsuite.loomit.abtests.view.ABTestActivity
import com.weldedor.android.xmediator.core.debuggingsuite.loomit.abtests.view.ABTestDialogHelper
import com.weldedor.android.xmediator.core.debuggingsuite.loomit.adquality.view.AdQualityActivity
import com.weldedor.android.xmediator.core.debuggingsuite.loomit.appinfo.presentation.AppInfoContract
import com.weldedor.android.xmediator.core.debuggingsuite.loomit.appinfo.presentation.AppInfoNotInitialized
import com.weldedor.android.xmediator.core.debuggingsuite.loomit.appinfo.presentation.AppInfoUI
import com.weldedor.android.xmediator.core.debuggingsuite.loomit.appinfo.presentation.AppInfoViewModel
import com.weldedor.android.xmediator.core.debuggingsuite.loomit.appinfo.view.UserInfoActivity
import com.weldedor.android.xmediator.core.debuggingsuite.loomit.main.domain.GetABTestWithForcedGroupsAction
import com.weldedor.android.xmediator.core.debuggingsuite.loomit.main.presentation.LoomitMainMenuContract
import com.weldedor.android.xmediator.core.debuggingsuite.loomit.main.presentation.LoomitMainMenuNotInitialized
import com.weldedor.android.xmediator.core.debuggingsuite.loomit.main.presentation.LoomitMainMenuViewModel
import com.weldedor.android.xmediator.core.debuggingsuite.loomit.main.presentation.RestartBannerState
import com.weldedor.android.xmediator.core.debuggingsuite.loomit.main.presentation.RestartBannerStateStore
import com.weldedor.android.xmediator.core.debuggingsuite.loomit.report.domain.action.GetAppInfo
import com.weldedor.android.xmediator.core.debuggingsuite.loomit.report.view.IntegrationReportActivity
import com.weldedor.android.xmediator.core.debuggingsuite.loomit.testmode.TestModeConfigActivity
import com.weldedor.android.xmediator.core.debuggingsuite.main.presentation.ForcedABTestUI
import com.weldedor.android.xmediator.core.debuggingsuite.privacy.view.PrivacySettingsActivity
import com.weldedor.android.xmediator.core.debuggingsuite.utils.checkSdkInitializedOrFinish
import com.weldedor.android.xmediator.core.debuggingsuite.utils.configureActionBar
import com.weldedor.android.xmediator.core.debuggingsuite.utils.share
import com.weldedor.android.xmediator.core.debuggingsuite.utils.toJsonString
import com.weldedor.android.xmediator.core.internal.AppConfigs
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.cancel
import kotlinx.coroutines.launch

/**
 * Keeps no state across recreation: every field is rebuilt in onCreate, and the banner is redrawn
 * from flows and the shared RestartBannerStateStore.
 */
class LoomitDebuggingSuiteActivity : Activity() {
    /**
     * Each contract holds either the working ViewModel or its NotInitialized variant. All stay
     * null if onCreate returns early, so every use goes through a safe call.
     */
    private var mainMenuContract: LoomitMainMenuContract? = null
    private var appInfoContract: AppInfoContract? = null
    private var healthCheckContract: HealthCheckContract? = null
    /**
     * Created in onCreate after the SDK check. Every flow collector runs on it, so view updates
     * happen on the main thread, and cancelling it in onDestroy stops them all.
     */
    private var coroutineScope: CoroutineScope? = null
    /**
     * Latest value from mainMenuContract.forcedAbTest. Null means no group is forced, and
     * showForcedABTestGroup then falls back to the restart banner state alone.
     */
    private var forcedAbTestUI: ForcedABTestUI? = null
    /**
     * Banner views cached by bindViews. showForcedABTestGroup returns without drawing while any of
     * them is still null.
     */
    private var containerSelectedPartner: View? = null
    private var forcedMessageText: TextView? = null
    private var forcedGroupText: TextView? = null
    private var resetButton: Button? = null
    private var mediatorIconsContainer: LinearLayout? = null
    // Visibility the forced group banner gets back once loading ends
    private var forcedGroupVisibility: Int = View.GONE

    /**
     * Order matters here: the contracts must exist before bindViews and the collectors use them,
     * and bindViews draws placeholder content before any flow emits.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // When the check returns false, onCreate stops here, so no layout, scope or contract is
        // created and the later lifecycle calls find only nulls.
        if (!checkSdkInitializedOrFinish(this)) return

        setContentView(R.layout.com_weldedor_layout_activity_debugging_suite_loomit)
        configureActionBar(R.string.com_weldedor_string_title_debugging_suite, true, true)
        // Dispatchers.Main, so collectors may touch views directly.
        coroutineScope = CoroutineScope(Dispatchers.Main)

        // Picks the working contract only when the SDK reports it is initialized, since the
        // ViewModels read services from AppConfigs holders.
        mainMenuContract =
            if (AppConfigs.isSdkInitialized)
                LoomitMainMenuViewModel(
                    GetABTestWithForcedGroupsAction(AppConfigs.abTestServiceHolder.value),
                    ResetABTestGroup(AppConfigs.abTestServiceHolder.value)
                )
            else {
                LoomitMainMenuNotInitialized()
            }
        // App info is read through the application context, not this activity, together with the
        // debugging suite repository.
        appInfoContract =
            if (AppConfigs.isSdkInitialized)
                AppInfoViewModel(
                    GetAppInfo(
                        AppConfigs.context.applicationContext,
                        AppConfigs.debuggingSuiteRepository.value
                    )
                )
            else {
                AppInfoNotInitialized()
            }
        healthCheckContract =
            if (AppConfigs.isSdkInitialized) {
                HealthCheckViewModel(
                    AppConfigs.healthCheckServiceHolder.value,
                    AppConfigs.adapterRegistry
                )
            } else {
                HealthCheckNotInitialized()
            }
        // Must run before the collectors launched below, because the banner and health check
        // renderers look up these cached views.
        bindViews()

        // Each launch below collects one flow for the life of the scope, and each flow gets its
        // own coroutine so that a long-lived collect does not block the others.
        coroutineScope?.launch {
            appInfoContract?.appInfoUI?.collect {
                showAppInfo(it)
            }
        }
        coroutineScope?.launch {
            // Every emission opens a share with the app info serialized to JSON, labelled "App
            // Info".
            appInfoContract?.shareAppInfo?.collect {
                share(this@LoomitDebuggingSuiteActivity, "App Info", it.toJsonString())
            }
        }
        coroutineScope?.launch {
            // Stores the value first, because showForcedABTestGroup reads the field rather than
            // taking a parameter.
            mainMenuContract?.forcedAbTest?.collect {
                forcedAbTestUI = it
                showForcedABTestGroup()
            }
        }
        coroutineScope?.launch {
            // The store is global, so a state change made by confirmResetAbTest or by another
            // screen redraws this banner too. Only the event is used here; the renderer reads the
            // current value itself.
            RestartBannerStateStore.state.collect {
                showForcedABTestGroup()
            }
        }
        coroutineScope?.launch {
            // While loading, the banner is hidden. When loading ends, showLoadingIndicator
            // restores forcedGroupVisibility and the banner is then redrawn from the current data.
            mainMenuContract?.isLoading?.collect { isLoading ->
                showLoadingIndicator(isLoading)
                if (isLoading.not()) {
                    showForcedABTestGroup()
                }
            }
        }
        coroutineScope?.launch {
            // The title and the section are shown or hidden together, so the health check area
            // never appears half visible.
            healthCheckContract?.isHealthCheckEnabled?.collect { isEnabled ->
                findViewById<View>(R.id.healthCheckTitle).visibility = if (isEnabled) View.VISIBLE else View.GONE
                findViewById<View>(R.id.healthCheckSection).visibility = if (isEnabled) View.VISIBLE else View.GONE
            }
        }
        coroutineScope?.launch {
            healthCheckContract?.healthCheckSummary?.collect { healthCheckSummary ->
                showHealthCheckSummary(healthCheckSummary)
            }
        }

        // Set by launch(); when true, the health check screen opens straight away on top of this
        // one.
        val openOnHealthCheck = intent.getBooleanExtra("openOnHealthCheck", false)
        if (openOnHealthCheck && savedInstanceState == null) {
            HealthCheckActivity.launch(this, true)
        }
    }
    override fun onCreateOptionsMenu(menu: Menu?): Boolean {
        menuInflater.inflate(R.menu.com_weldedor_menu_close, menu)
        return true
    }

    /**
     * The contracts are cleared first, and then cancelling the scope stops every collector, so
     * none of them draws into a destroyed activity.
     */
    override fun onDestroy() {
        mainMenuContract?.onCleared()
        appInfoContract?.onCleared()
        healthCheckContract?.onCleared()
        coroutineScope?.cancel()
        super.onDestroy()
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        if (item.itemId == R.id.action_close) {
            finish()
            return true
        }
        return super.onOptionsItemSelected(item)
    }

    override fun onResume() {
        super.onResume()
    }

    /**
     * The main menu contract is refreshed on every start, so returning from a sub-screen such as
     * the A/B test list shows up-to-date forced groups.
     */
    override fun onStart() {
        super.onStart()
        mainMenuContract?.onResume()
    }

    private fun onHealthCheckClick(view: View) {
        HealthCheckActivity.launch(this, true)
    }

    private fun onShareClick(view: View) {
        appInfoContract?.onShareClicked()
    }

    /**
     * The name and icon come from the package manager for this app's own package, while the key
     * and version texts come from the emitted AppInfoUI.
     */
    private fun showAppInfo(ui: AppInfoUI) {
        val pm = packageManager
        val applicationInfo = pm.getApplicationInfo(packageName, 0)
        val appName = pm.getApplicationLabel(applicationInfo).toString()

        // Set app icon
        val appIcon = pm.getApplicationIcon(applicationInfo)
        findViewById<ImageView>(R.id.imageAppIcon).setImageDrawable(appIcon)

        // Set app info
        findViewById<TextView>(R.id.textAppName).text = appName
        findViewById<TextView>(R.id.textAppKey).text = formatLabel(R.string.com_weldedor_string_app_key_label, ui.appKey)
        findViewById<TextView>(R.id.textBundleId).text = formatLabel(R.string.com_weldedor_string_bundle_id_label, ui.bundleId)
        findViewById<TextView>(R.id.textAppVersion).text = formatLabel(R.string.com_weldedor_string_app_version_label, ui.appVersion)
        findViewById<TextView>(R.id.textSdkVersion).text = formatLabel(R.string.com_weldedor_string_sdk_version_text, ui.sdkVersion)

        // Set Unity package version if available
        if (ui.unityPackageVersion != null) {
            findViewById<TextView>(R.id.unityPackageVersion).apply {
                visibility = View.VISIBLE
                text = formatLabel(R.string.com_weldedor_string_unity_package_version_label, ui.unityPackageVersion)
            }
        } else {
            // Hide Unity package version if not available
            findViewById<TextView>(R.id.unityPackageVersion).visibility = View.GONE
        }
    }

    /**
     * Builds "label: value" with bold, 0.85-size styling applied only to the label range. For
     * example, a resource reading "Bundle" gives "Bundle: ", and the spans cover indices 0 to 8
     * before the value is appended.
     */
    private fun formatLabel(labelRes: Int, value: String): SpannableStringBuilder {
        val label = "${getString(labelRes)}: "
        val spannableString = SpannableStringBuilder()
        spannableString.append(label)
        spannableString.setSpan(StyleSpan(Typeface.BOLD), 0, label.length, 0)
        spannableString.setSpan(RelativeSizeSpan(0.85f), 0, label.length, 0)
        spannableString.append(value)
        return spannableString
    }

    /**
     * Caches the banner views, then draws placeholders: AppInfoUI.noData() and an all-zero health
     * summary. The zero summary is not horizontal (low count is not above 0), so it shows the
     * vertical layout with labels, dimmed icons and zero counts.
     */
    private fun bindViews() {
        containerSelectedPartner = findViewById(R.id.containerSelectedPartner)
        forcedMessageText = containerSelectedPartner?.findViewById(R.id.ab_test_force_message)
        forcedGroupText = findViewById(R.id.forcedGroup)
        resetButton = findViewById(R.id.buttonResetABTest)
        mediatorIconsContainer = findViewById(R.id.mediatorIconsContainer)
        showAppInfo(AppInfoUI.noData())
        showHealthCheckSummary(HealthCheckSummaryUi.Success(0, 0, 0))
        findViewById<View>(R.id.buttonShareAppInfo).setOnClickListener(::onShareClick)
        findViewById<View>(R.id.healthCheckSection).setOnClickListener(::onHealthCheckClick)
        findViewById<View>(R.id.buttonAppInfo).setOnClickListener(::onUserInfoClick)
        findViewById<View>(R.id.buttonIntegrationReport).setOnClickListener(::onIntegrationReportClick)
        findViewById<View>(R.id.buttonABTesting).setOnClickListener(::onAbTestClick)
        // The event viewer button is made visible only behind its toggle; the other buttons below
        // are always made visible.
        if (XMediatorToggles.isDebuggingSuiteEventViewerEnabled) {
            findViewById<View>(R.id.buttonEventViewer).apply {
                visibility = View.VISIBLE
                setOnClickListener(::onEventViewerClick)
            }
        }
        findViewById<View>(R.id.buttonPrivacySettings).apply {
            visibility = View.VISIBLE
            setOnClickListener(::onPrivacyClick)
        }
        findViewById<View>(R.id.buttonAdQuality).apply {
            visibility = View.VISIBLE
            setOnClickListener(::onAdQualityClick)
        }
        findViewById<View>(R.id.buttonTestModeConfig).apply {
            visibility = View.VISIBLE
            setOnClickListener(::onTestModeClick)
        }
        showDeveloperSettings()
    }

    private fun onUserInfoClick(view: View) {
        UserInfoActivity.launch(this, true)
    }

    private fun onAbTestClick(view: View) {
        ABTestActivity.launch(this)
    }

    private fun onEventViewerClick(view: View) {
        EventViewerActivity.launch(this, true)
    }

    private fun onPrivacyClick(view: View) {
        PrivacySettingsActivity.launch(this, true)
    }

    private fun onIntegrationReportClick(view: View) {
        IntegrationReportActivity.launch(this)
    }

    private fun onAdQualityClick(view: View) {
        AdQualityActivity.launch(this, true)
    }

    private fun onTestModeClick(view: View) {
        TestModeConfigActivity.launch(this)
    }

    /**
     * Reads the banner state and the forced test at call time, so it can be called from any of the
     * three collectors without arguments.
     */
    private fun showForcedABTestGroup() {
        val restartBannerState = RestartBannerStateStore.state.value
        val forcedAbTestUI1 = forcedAbTestUI
        // Returns early while the views are not yet bound. The container must be a LinearLayout
        // for the cast to pass.
        val container = containerSelectedPartner as LinearLayout? ?: return
        val forcedMsg = forcedMessageText ?: return
        val forcedGroup = forcedGroupText ?: return
        val resetBtn = resetButton ?: return
        val mediatorIcons = mediatorIconsContainer ?: return
        // No forced group: the banner appears only right after a reset, telling the user to
        // restart to return to the original group, with the group text, icons and reset button
        // hidden.
        if (forcedAbTestUI1 == null) {
            if (restartBannerState == RestartBannerState.AFTER_RESET) {
                container.setBackgroundResource(R.drawable.com_weldedor_drawable_container_selected_partner_yellow)
                forcedMsg.setText(R.string.com_weldedor_string_ab_testing_banner_restart_to_original)
                forcedGroup.visibility = View.GONE
                mediatorIcons.removeAllViews()
                resetBtn.visibility = View.GONE
                container.visibility = View.VISIBLE
                forcedGroupVisibility = View.VISIBLE
            } else {
                container.visibility = View.GONE
                forcedGroupVisibility = View.GONE
            }
            return
        }

        // The same container is passed both as the styled container and as the view whose
        // visibility is set.
        bindForcedABTestGroup(container, forcedMsg, forcedGroup, resetBtn, mediatorIcons, container, forcedAbTestUI1, restartBannerState)
    }

    /**
     * InitFailed swaps the count columns for the failure container, and Success does the reverse,
     * so only one of the two is ever visible.
     */
    private fun showHealthCheckSummary(healthCheckSummary: HealthCheckSummaryUi) {
        when (healthCheckSummary) {
            is HealthCheckSummaryUi.InitFailed -> {
                findViewById<View>(R.id.healthCheckColumnsContainer).visibility = View.GONE
                findViewById<View>(R.id.healthCheckInitFailedContainer).visibility = View.VISIBLE
            }
            is HealthCheckSummaryUi.Success -> {
                findViewById<View>(R.id.healthCheckColumnsContainer).visibility = View.VISIBLE
                findViewById<View>(R.id.healthCheckInitFailedContainer).visibility = View.GONE
                // Horizontal layout is used only when low-priority issues are the only ones: for
                // counts 0, 0 and 3 it is true, but for 1, 0 and 3 it is false.
                val isHorizontal = healthCheckSummary.highPriorityCount == 0 &&
                    healthCheckSummary.midPriorityCount == 0 &&
                    healthCheckSummary.lowPriorityCount > 0
                // In horizontal mode the priority labels are hidden and each icon sits beside its
                // count instead of above it.
                val labelVisibility = if (isHorizontal) View.GONE else View.VISIBLE
                findViewById<TextView>(R.id.textHighPriorityLabel).visibility = labelVisibility
                findViewById<TextView>(R.id.textMidPriorityLabel).visibility = labelVisibility
                findViewById<TextView>(R.id.textLowPriorityLabel).visibility = labelVisibility
                updatePriorityIndicator(
                    findViewById<ImageView>(R.id.textHighPriorityIcon),
                    findViewById<TextView>(R.id.textHighPriorityCount),
                    isHorizontal
                )
                updatePriorityIndicator(
                    findViewById<ImageView>(R.id.textMidPriorityIcon),
                    findViewById<TextView>(R.id.textMidPriorityCount),
                    isHorizontal
                )
                updatePriorityIndicator(
                    findViewById<ImageView>(R.id.textLowPriorityIcon),
                    findViewById<TextView>(R.id.textLowPriorityCount),
                    isHorizontal
                )
                // Zero-count icons are dimmed to 35% opacity. Each count is passed twice to
                // getQuantityString, once to pick the plural form and once as the format argument.
                findViewById<ImageView>(R.id.textHighPriorityIcon).alpha =
                    if (healthCheckSummary.highPriorityCount == 0) 0.35f else 1f
                findViewById<TextView>(R.id.textHighPriorityCount).text =
                    resources.getQuantityString(R.plurals.com_weldedor_string_loomit_main_health_check_issues_count, healthCheckSummary.highPriorityCount, healthCheckSummary.highPriorityCount)
                findViewById<ImageView>(R.id.textMidPriorityIcon).alpha =
                    if (healthCheckSummary.midPriorityCount == 0) 0.35f else 1f
                findViewById<TextView>(R.id.textMidPriorityCount).text =
                    resources.getQuantityString(R.plurals.com_weldedor_string_loomit_main_health_check_issues_count, healthCheckSummary.midPriorityCount, healthCheckSummary.midPriorityCount)
                findViewById<ImageView>(R.id.textLowPriorityIcon).alpha =
                    if (healthCheckSummary.lowPriorityCount == 0) 0.35f else 1f
                findViewById<TextView>(R.id.textLowPriorityCount).text =
                    resources.getQuantityString(R.plurals.com_weldedor_string_loomit_main_health_check_issues_count, healthCheckSummary.lowPriorityCount, healthCheckSummary.lowPriorityCount)
            }
        }
    }

    /**
     * Resizes only when the icon's parent is a LinearLayout. Sizes are in dp converted by screen
     * density, so at density 2.0 the icon is 40 px when horizontal and 56 px when vertical.
     */
    private fun updatePriorityIndicator(icon: ImageView, count: TextView, isHorizontal: Boolean) {
        (icon.parent as? LinearLayout)?.let { container ->
            container.orientation = if (isHorizontal) LinearLayout.HORIZONTAL else LinearLayout.VERTICAL
            container.gravity = if (isHorizontal) Gravity.CENTER else Gravity.CENTER_HORIZONTAL
            val sizeDp = if (isHorizontal) 20 else 28
            val sizePx = (sizeDp * resources.displayMetrics.density).toInt()
            icon.layoutParams.width = sizePx
            icon.layoutParams.height = sizePx
            (count.layoutParams as? LinearLayout.LayoutParams)?.let { params ->
                if (isHorizontal) {
                    params.topMargin = 0
                    params.marginStart = (6 * resources.displayMetrics.density).toInt()
                } else {
                    params.topMargin = (2 * resources.displayMetrics.density).toInt()
                    params.marginStart = 0
                }
                count.layoutParams = params
            }
        }
    }

    private fun bindForcedABTestGroup(
        container: LinearLayout,
        forcedMessageText: TextView,
        forcedGroupText: TextView,
        resetButton: Button,
        mediatorIconsContainer: LinearLayout,
        containerSelectedPartner: View,
        forcedAbTestUI: ForcedABTestUI,
        restartBannerState: RestartBannerState
    ) {
        // The group name is shown in upper case both in the banner text and in the undo button
        // label.
        val uppercaseGroup = forcedAbTestUI.group.uppercase()
        // Right after a group is forced, the banner turns yellow, asks for a restart and relabels
        // the button as an undo of that group. In other states these views keep whatever they last
        // showed.
        if (restartBannerState == RestartBannerState.AFTER_FORCE_SET) {
            forcedMessageText.setText(R.string.com_weldedor_string_ab_testing_banner_restart_to_force)
            container.setBackgroundResource(R.drawable.com_weldedor_drawable_container_selected_partner_yellow)
            resetButton.text = getString(R.string.com_weldedor_string_ab_testing_undo_force_group, uppercaseGroup)
        }
        // The listener captures this forcedAbTestUI, so a click resets the test that was shown
        // when the banner was bound.
        resetButton.setOnClickListener {
            onForcedGroupButtonClick(forcedAbTestUI, it)
        }
        forcedGroupText.text = uppercaseGroup
        forcedGroupText.visibility = View.VISIBLE
        resetButton.visibility = View.VISIBLE

        // Each mediator's resourceName is passed to setImageResource as a drawable resource id.
        val icons = forcedAbTestUI.mediators.map { it.resourceName }
        val isLandscape = resources.configuration.orientation == android.content.res.Configuration.ORIENTATION_LANDSCAPE
        val density = resources.displayMetrics.density
        // Icons are 24 dp in landscape and 40 dp in portrait, with 8 dp between them. At density
        // 3.0 in portrait that is 120 px icons with a 24 px gap, and the first icon gets no start
        // margin.
        val sizePx = ((if (isLandscape) 24 else 40) * density).toInt()
        val marginPx = (8 * density).toInt()

        // Clearing first keeps icons from earlier emissions from piling up, since this runs again
        // on every redraw.
        mediatorIconsContainer.removeAllViews()
        icons.forEachIndexed { index, resId ->
            val imageView = ImageView(this).apply {
                setImageResource(resId)
                layoutParams = LinearLayout.LayoutParams(sizePx, sizePx).apply {
                    if (index > 0) marginStart = marginPx
                }
            }
            mediatorIconsContainer.addView(imageView)
        }

        containerSelectedPartner.visibility = View.VISIBLE
        // Recorded so that showLoadingIndicator can restore the banner after the next load.
        forcedGroupVisibility = View.VISIBLE
    }

    private fun onForcedGroupButtonClick(forcedAbTestUI: ForcedABTestUI, view: View) {
        confirmResetAbTest(forcedAbTestUI)
    }

    /**
     * If the user taps the button right after forcing a group, it undoes the force at once with no
     * dialog and clears the banner store. Otherwise a confirmation dialog is shown, and only on
     * confirm is the store set to AFTER_RESET and the reset started.
     */
    private fun confirmResetAbTest(u: ForcedABTestUI) {
        if (RestartBannerStateStore.state.value == RestartBannerState.AFTER_FORCE_SET) {
            RestartBannerStateStore.clear()
            // The reset is launched on the activity scope, so cancelling the scope in onDestroy
            // also cancels a reset that has not finished.
            coroutineScope?.launch { mainMenuContract?.resetABTest(u.abTestId) }
        } else {
            ABTestDialogHelper.showResetGroupDialog(this) {
                RestartBannerStateStore.setState(RestartBannerState.AFTER_RESET)
                coroutineScope?.launch { mainMenuContract?.resetABTest(u.abTestId) }
            }
        }
    }

    /**
     * The banner is hidden while loading and restored from forcedGroupVisibility afterwards, not
     * simply made visible, so a banner that had nothing to show stays hidden.
     */
    private fun showLoadingIndicator(show: Boolean) {
        findViewById<ProgressBar>(R.id.progressBarLoading).visibility = if (show) View.VISIBLE else View.GONE
        if (show) {
            containerSelectedPartner?.visibility = View.GONE
        } else {
            containerSelectedPartner?.visibility = forcedGroupVisibility
        }
    }

    /**
     * Shown only behind its toggle. When a custom country code is set, the text names that country
     * and is drawn in the accent colour.
     */
    private fun showDeveloperSettings() {
        if (!XMediatorToggles.debuggingSuiteDeveloperSettings) return
        val developerSettingsText = findViewById<TextView>(R.id.developerSettingsText)
        developerSettingsText.visibility = View.VISIBLE
        if (DeveloperSettingsHelper.getCustomCountryCode() != null) {
            developerSettingsText.text = getString(R.string.developer_settings_label_country, DeveloperSettingsHelper.getCustomCountryCode())
            developerSettingsText.setTextColor(resources.getColor(R.color.com_weldedor_color_accent))
        }
        developerSettingsText.setOnClickListener { onDeveloperSettingsClick(it) }
    }

    private fun onDeveloperSettingsClick(view: View) {
        DeveloperSettingsScreen.showIn(this, true)
    }

    companion object {
        /**
         * FLAG_ACTIVITY_NEW_TASK allows starting this screen from a context that is not an
         * activity. openOnHealthCheck is read back in onCreate to open the health check screen at
         * once.
         */
        fun launch(context: Context, openOnHealthCheck: Boolean = false) {
            XMediatorLogger.info(Category.debuggingSuite) { "Creating DebuggingSuiteActivity..." }
            val intent = Intent(context, LoomitDebuggingSuiteActivity::class.java)
            intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK
            intent.putExtra("openOnHealthCheck", openOnHealthCheck)
            context.startActivity(intent)
        }
    }
}
