/*
 * Builds a full-screen developer settings overlay for an Activity. The overlay is a vertical
 * layout with a toolbar on top and a scrollable list of tappable rows below it. Each row passes
 * its tap to a small private launcher. The launcher forwards to DeveloperSettingsHelper, the
 * XMediatorAds API, AppConfigs or another debugging screen. The companion showIn is the entry
 * point: it builds the view and adds it over the activity's content, and the toolbar's back arrow
 * removes it again. Row labels are computed once while the view is built, except the Xifa row,
 * whose description is rewritten in place after a refresh. The titles, rows (with an optional
 * partner spinner) and the test-mode override section are built by the helpers at the end of
 * this file.
 */
package com.weldedor.android.xmediator.core.debuggingsuite.debug

import android.annotation.SuppressLint
import android.app.Activity
import android.app.AlertDialog
import android.content.ClipData
import android.content.ClipboardManager
import android.content.Context
import android.content.res.Resources
import android.os.Build
import android.util.AttributeSet
import android.util.TypedValue
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.AdapterView
import android.widget.ArrayAdapter
import android.widget.EditText
import android.widget.FrameLayout
import android.widget.LinearLayout
import android.widget.RadioButton
import android.widget.RadioGroup
import android.widget.ScrollView
import android.widget.Spinner
import android.widget.Switch
import android.widget.TextView
import android.widget.Toast
import androidx.core.content.ContextCompat
import com.drabenex.xmediator.core.R
import com.drabenex.xmediator.core.utils.logging.Category
import com.drabenex.xmediator.core.utils.logging.XMediatorLogger
import com.weldedor.android.xmediator.core.api.XMediatorAds
import com.weldedor.android.xmediator.core.debuggingsuite.loomit.main.view.widget.LoomitToolbar
import com.weldedor.android.xmediator.core.debuggingsuite.utils.toPx
import com.weldedor.android.xmediator.core.internal.AppConfigs
import kotlinx.coroutines.runBlocking

/**
 * ViewConstructor lint is suppressed because this view needs an Activity and a theme flag, so it
 * cannot be inflated from XML through the standard view constructors.
 */
@SuppressLint("ViewConstructor")
internal class DeveloperSettingsScreen @JvmOverloads constructor(
    activity: Activity,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0,
    defStyleRes: Int = 0,
    isLoomitTheme: Boolean,
) : LinearLayout(activity, attrs, defStyleAttr, defStyleRes) {

    /**
     * Children are appended in call order, so the toolbar must be added before the scroll view for
     * it to sit on top in this vertical layout.
     */
    init {
        setupScreenView(context)
        addToolbar(context, isLoomitTheme)
        setupScrollView(activity)
    }

    private fun setupScreenView(context: Context) {
        orientation = VERTICAL
        // Being clickable makes this overlay consume touches on its empty areas, so they do not
        // reach the activity views lying underneath it.
        isClickable = true
        fitsSystemWindows = true
        setBackgroundColor(ContextCompat.getColor(context, R.color.com_weldedor_color_background))
    }

    private fun setupScrollView(activity: Activity) {
        val scrollView = ScrollView(context)
        orientation = VERTICAL
        // Added after the toolbar, the scroll view fills the height left below it.
        addView(scrollView, LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT))

        val scrollViewLayout = LinearLayout(context)
        scrollViewLayout.orientation = VERTICAL

        scrollViewLayout.apply {
            addTitle("X3M Tools")
            // Every row's onClick receives the tapped row view and a partner string. Rows with an
            // empty partnerOptions list ignore both.
            addClickableListItem(
                "Smart Buffer",
                description = "Ad Repository inspector",
                onClick = { _, _ -> showAdRepositoryInspector(activity) },
                partnerOptions = emptyList(),
            )
            // When getGoogleAppId returns null, toString makes the description read "null", and
            // tapping the row then copies nothing.
            addClickableListItem(
                title = "Google App Id",
                description = context.getGoogleAppId().toString(),
                onClick = { _, _ -> copyGoogleAppId() },
                partnerOptions = emptyList(),
            )
            addClickableListItem(
                "Dump JNI",
                description = "Logs the content of the JNI table to the console",
                onClick = { _, _ -> dumpJni() },
                partnerOptions = emptyList(),
            )
            addClickableListItem(
                "Clear Cookies",
                description = "Remove all stored cookies from the sdk",
                onClick = { _, _ -> clearCookies() },
                partnerOptions = emptyList(),
            )
            // This label is evaluated once at construction, so after the dialog changes the code,
            // the row still shows the old text until the screen is opened again.
            addClickableListItem(
                "Set fake country code",
                if (DeveloperSettingsHelper.getCustomCountryCode() == null) {
                    "Not set"
                } else {
                    "Current fake country code (${DeveloperSettingsHelper.getCustomCountryCode()})"
                },
                onClick = { _, _ -> openFakeCountryDialog() },
                partnerOptions = emptyList(),
            )
            // The Xifa row exists only when the feature flag is on at the moment the screen is
            // built.
            if (AppConfigs.isXifaEnabled) {
                // runBlocking lets the suspending generate call run during construction, blocking
                // the calling thread until the current Xifa is available for the description.
                runBlocking {
                    addClickableListItem(
                        title = "Generate new Xifa",
                        description = "Xifa: ${AppConfigs.xifaProvider.getId()}",
                        onClick = { view, _ -> launchXifaRefresh(view) },
                        partnerOptions = emptyList(),
                    )
                }
            }
            // The test-mode override rows are inserted between the tools section and the
            // simplified API section, following the order of these calls.
            addOverrideTestModeSection()
            addTitle("X3M Simplified API")
            addClickableListItem(
                "Is ready any Interstitial?",
                "Calls XMediatorAds.Interstitial.isReady() SDK API",
                onClick = { _, _ -> checkInterstitialReady() },
                partnerOptions = emptyList(),
            )
            addClickableListItem(
                "Show any Interstitial",
                "Calls XMediatorAds.Interstitial.show() SDK API",
                onClick = { _, _ -> showInterstitial(activity) },
                partnerOptions = emptyList(),
            )
            addClickableListItem(
                "Is ready any Rewarded?",
                "Calls XMediatorAds.Rewarded.isReady() SDK API",
                onClick = { _, _ -> checkRewardedReady() },
                partnerOptions = emptyList(),
            )
            addClickableListItem(
                "Show any Rewarded",
                "Calls XMediatorAds.Rewarded.show() SDK API",
                onClick = { _, _ -> showRewarded(activity) },
                partnerOptions = emptyList(),
            )
            addTitle("Network's SDK Tools")
            addClickableListItem(
                "Open Google's AdInspector",
                description = "Launches Google's AdInspector",
                onClick = { _, _ -> launchGoogleAdInspector() },
                partnerOptions = emptyList(),
            )
            addClickableListItem(
                "Open Max's Mediation Debugger",
                description = "Launches Mediation Debugger",
                onClick = { _, _ -> launchMaxMediationDebugger() },
                partnerOptions = emptyList(),
            )
            addClickableListItem(
                "Open Max's Creative Debugger",
                description = "Launches Creative Debugger",
                onClick = { _, _ -> launchMaxCreativeDebugger() },
                partnerOptions = emptyList(),
            )
            addClickableListItem(
                "Open LevelPlay's Test Suite",
                description = "Launches Levelplay's Integration Test Suite",
                onClick = { _, _ -> launchLevelPlayTestSuite() },
                partnerOptions = emptyList(),
            )
            addClickableListItem(
                "Show logs of LevelPlay's Integration Helper",
                description = "Logs Levelplay's Integration Helper",
                onClick = { _, _ -> launchLevelPlayIntegrationHelper() },
                partnerOptions = emptyList(),
            )
            addClickableListItem(
                title = "Open Fairbid Test suite",
                description = "Launches Test suite",
                onClick = { _, _ -> launchFairbidTestSuite(activity) },
                partnerOptions = emptyList(),
            )
            addClickableListItem(
                title = "Open Yandex Debug Panel",
                description = "Launches Debug Panel",
                onClick = { _, _ -> launchYandexDebugPanel(activity) },
                partnerOptions = emptyList(),
            )
            // This is the only row with partner options. Its lambda forwards whichever of the four
            // partner names the row reports.
            addClickableListItem(
                title = "Open AppHarbr Integration Dashboard",
                description = "Launches AppHarbr Integration Dashboard",
                onClick = { _, partner -> openAppHarbrDashboard(partner) },
                partnerOptions = listOf("admob", "gam", "levelplay", "max"),
            )
        }

        scrollView.addView(scrollViewLayout, LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT))
    }

    private fun addToolbar(context: Context, isLoomitTheme: Boolean) {
        // Converts 48dp to pixels with the system display metrics. For example, at density 2.75
        // this gives 132f, and toInt truncates any fraction.
        val toolbarHeight = TypedValue.applyDimension(
            TypedValue.COMPLEX_UNIT_DIP,
            48f,
            Resources.getSystem().displayMetrics,
        ).toInt()

        val email = LoomitToolbar(context).apply {
            setTitle("Developer Settings 🐛")
            if (isLoomitTheme) {
                setBackgroundColor(ContextCompat.getColor(context, R.color.com_weldedor_color_loomit_blue))
            } else {
                setBackgroundColor(ContextCompat.getColor(context, R.color.com_weldedor_color_x3m_red))
            }
            showNavigationAsArrow()
            // The back arrow detaches the whole overlay from its parent instead of finishing the
            // activity.
            setNavigationAction { removeFromParent() }
        }
        addView(email, LayoutParams(LayoutParams.MATCH_PARENT, toolbarHeight))
    }

    private fun showFakeCountryDialog() {
        val inputCountryCode = EditText(context)
        inputCountryCode.hint = "Enter country code, or empty to reset"
        // Pre-fills the current fake code so the user can edit or clear it. With no code set, the
        // field stays empty and shows the hint.
        DeveloperSettingsHelper.getCustomCountryCode()?.let {
            inputCountryCode.setText(it)
        }

        AlertDialog.Builder(context)
            .setTitle("Set fake country")
            .setView(inputCountryCode)
            .setPositiveButton("Set") { dialog, _ ->
                val cc = inputCountryCode.text.toString()
                // Blank input, including whitespace only such as "   ", clears the override by
                // passing null. Any other text is stored exactly as typed, so " ar " keeps its
                // spaces.
                if (cc.isBlank()) {
                    DeveloperSettingsHelper.setFakeCountryCode(null)
                } else {
                    DeveloperSettingsHelper.setFakeCountryCode(cc)
                }
                dialog.dismiss()
            }
            .setNegativeButton("Cancel") { dialog, _ ->
                dialog.dismiss()
            }.create().show()
    }

    private fun launchGoogleAdInspector() {
        DeveloperSettingsHelper.openGoogleAdInspector(context)
    }

    private fun launchMaxMediationDebugger() {
        DeveloperSettingsHelper.openMaxMediationDebugger(context)
    }

    private fun launchMaxCreativeDebugger() {
        DeveloperSettingsHelper.openCreativeDebugger(context)
    }

    private fun launchLevelPlayTestSuite() {
        DeveloperSettingsHelper.openLevelPlayTestSuite(context)
    }

    private fun launchLevelPlayIntegrationHelper() {
        DeveloperSettingsHelper.openLevelPlayIntegrationHelper(context)
    }

    /**
     * The reset must run before the read so that the row shows the new value rather than the
     * previous one. The text is written into the row that was tapped.
     */
    private fun launchXifaRefresh(view: View) {
        runBlocking {
            val xifaSource = AppConfigs.xifaProvider
            xifaSource.resetId()
            view.refreshDescription("Xifa: ${xifaSource.getId()}")
        }
    }

    private fun View.refreshDescription(value: String) {
        // This relies on the row layout holding its description in a TextView with id text2. No
        // other row is touched.
        findViewById<TextView>(R.id.text2).text = value
    }

    private fun copyGoogleAppId() {
        // Does nothing when no app id is available.
        context.getGoogleAppId()?.let {
            context.copyToClipboard(it)
        }
    }

    private fun dumpJni() {
        dumpJniTables()
    }

    private fun clearCookies() {
        // The toast reports the Boolean returned by removeCookies, so the user sees whether
        // anything was removed.
        val areCookiesRemoved = AppConfigs.removeCookies()
        Toast.makeText(context, "Cookies were removed : $areCookiesRemoved", Toast.LENGTH_SHORT).show()
    }

    private fun openFakeCountryDialog() {
        showFakeCountryDialog()
    }

    /**
     * The safe cast turns this into a no-op when the view is already detached or its parent is not
     * a ViewGroup.
     */
    private fun removeFromParent() {
        (parent as? ViewGroup)?.removeView(this)
    }

    private fun checkInterstitialReady() {
        // Reads readiness without loading anything, then reports it both to the log and to a short
        // toast.
        val isInterstitialReady = XMediatorAds.interstitial.isReady()
        XMediatorLogger.debug(Category.debuggingSuite) {
            "Is any Interstitial ready: $isInterstitialReady"
        }
        Toast.makeText(context, "Interstitial is ready: $isInterstitialReady", Toast.LENGTH_SHORT).show()
    }

    private fun checkRewardedReady() {
        val isRewardedReady = XMediatorAds.rewarded.isReady()
        XMediatorLogger.debug(Category.debuggingSuite) {
            "Is any Rewarded ready: $isRewardedReady"
        }
        Toast.makeText(context, "Rewarded is ready: $isRewardedReady", Toast.LENGTH_SHORT).show()
    }

    /**
     * Uses the activity captured when the screen was built, not the view's context.
     */
    private fun showInterstitial(activity: Activity) {
        XMediatorAds.interstitial.show(activity)
    }

    private fun showRewarded(activity: Activity) {
        XMediatorAds.rewarded.show(activity)
    }

    private fun launchFairbidTestSuite(activity: Activity) {
        DeveloperSettingsHelper.openFairbidTestSuite(activity)
    }

    private fun launchYandexDebugPanel(activity: Activity) {
        openYandexDebugPanel(activity)
    }

    /**
     * The Ad Repository inspector is looked up by name: it stays out of the build with the SDK's
     * ad repository it inspects (see the README), and while it is absent the row only logs so.
     */
    private fun showAdRepositoryInspector(activity: Activity) {
        try {
            val screen = Class.forName(AD_REPOSITORY_INSPECTOR)
            val companion = screen.getField("Companion").get(null)
            companion.javaClass.getMethod("showIn", Activity::class.java).invoke(companion, activity)
        } catch (error: ReflectiveOperationException) {
            XMediatorLogger.warning(Category.debuggingSuite) { "Ad Repository inspector not available: $error" }
        }
    }

    private fun openAppHarbrDashboard(partner: String) {
        DeveloperSettingsHelper.openAppHarbrIntegrationDashboard(partner)
    }

    // Reflectively calls the hidden VMDebug API to log the JNI reference tables.
    private fun dumpJniTables() {
        try {
            val vmDebugClass = Class.forName("dalvik.system.VMDebug")
            val method = vmDebugClass.getDeclaredMethod("dumpReferenceTables")
            // The method is hidden from the public API, so access checks are turned off before the
            // call.
            method.isAccessible = true
            // The receiver is null because dumpReferenceTables is static.
            method.invoke(null)
        } catch (error: Throwable) {
            XMediatorLogger.error(Category.debuggingSuite) {
                "Couldn't dump JNI tables: ${error.message}"
            }
        }
    }

    companion object {
        private const val AD_REPOSITORY_INSPECTOR =
            "com.weldedor.android.xmediator.core.debuggingsuite.adrepository.view.AdRepositoryInspectorScreen"

        /**
         * Each call builds a new instance and stacks it over the activity content at full size.
         * Earlier instances are not removed.
         */
        fun showIn(activity: Activity, isLoomitTheme: Boolean) {
            val view = DeveloperSettingsScreen(activity, isLoomitTheme = isLoomitTheme)
            activity.addContentView(
                view,
                FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT),
            )
        }
    }
}

/**
 * Adds a row with a switch and a radio group below it; an overrideTestMode of null means no
 * override, and true or false forces the flag. The starting states of the switch and the buttons
 * are read once from the stored value, so a stored false shows the switch on, the group visible
 * and OFF checked.
 */
private fun LinearLayout.addOverrideTestModeSection() {
    val currentOverride = DeveloperSettingsHelper.getOverrideTestMode()
    val isOverrideEnabled = currentOverride != null

    val parentLayout = LinearLayout(context).apply {
        orientation = LinearLayout.VERTICAL
        setPadding(8.toPx(), 8.toPx(), 8.toPx(), 8.toPx())
    }

    val row = LinearLayout(context).apply {
        orientation = LinearLayout.HORIZONTAL
        val attributes = TypedValue()
        // Resolving selectableItemBackground from the theme gives the row the theme's standard
        // pressed feedback.
        this.context.theme.resolveAttribute(android.R.attr.selectableItemBackground, attributes, true)
        setBackgroundResource(attributes.resourceId)
    }

    val textContainer = LinearLayout(context).apply {
        orientation = LinearLayout.VERTICAL
        // Zero width with weight 1 lets the text take all the space the switch leaves.
        layoutParams = LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1f)
    }

    val primaryText = TextView(context).apply {
        text = "Override Test Flag"
        setTextAppearance(android.R.style.TextAppearance_Medium)
        setTextColor(ContextCompat.getColor(context, R.color.com_weldedor_color_on_background))
    }
    textContainer.addView(primaryText)

    val secondaryText = TextView(context).apply {
        text = "Enable to override the test flag. Reopen the app for changes to take effect"
        setTextAppearance(android.R.style.TextAppearance_Small)
        setTextColor(ContextCompat.getColor(context, R.color.com_weldedor_color_on_background))
    }
    textContainer.addView(secondaryText)

    val radioGroup = RadioGroup(context).apply {
        orientation = RadioGroup.VERTICAL
        setPadding(32.toPx(), 8.toPx(), 8.toPx(), 8.toPx())
        // Hidden while no override is stored; the switch listener shows or hides it afterwards.
        visibility = if (isOverrideEnabled) View.VISIBLE else View.GONE
    }

    val onRadioButton = RadioButton(context).apply {
        text = "Force Test Mode ON"
        setTextColor(ContextCompat.getColor(context, R.color.com_weldedor_color_on_background))
        // Generated ids let the checked-change listener tell the two buttons apart by checkedId.
        id = View.generateViewId()
        isChecked = currentOverride == true
    }

    val offRadioButton = RadioButton(context).apply {
        text = "Force Test Mode OFF"
        setTextColor(ContextCompat.getColor(context, R.color.com_weldedor_color_on_background))
        id = View.generateViewId()
        isChecked = currentOverride == false
    }

    radioGroup.addView(onRadioButton)
    radioGroup.addView(offRadioButton)

    // Writes the override only for the two known ids, so any other id, such as -1 when the check
    // is cleared, changes nothing.
    radioGroup.setOnCheckedChangeListener { _, checkedId ->
        when (checkedId) {
            onRadioButton.id -> {
                DeveloperSettingsHelper.setOverrideTestMode(true)
                Toast.makeText(
                    context,
                    "Test flag will be forced ON. Reopen the app for changes to take effect.",
                    Toast.LENGTH_LONG,
                ).show()
            }
            offRadioButton.id -> {
                DeveloperSettingsHelper.setOverrideTestMode(false)
                Toast.makeText(
                    context,
                    "Test flag will be forced OFF. Reopen the app for changes to take effect.",
                    Toast.LENGTH_LONG,
                ).show()
            }
        }
    }

    val switchWidget = Switch(context).apply {
        isChecked = isOverrideEnabled
        setOnCheckedChangeListener { _, isChecked ->
            radioGroup.visibility = if (isChecked) View.VISIBLE else View.GONE
            if (isChecked) {
                // Turning the switch on picks ON only when neither button is checked, and a button
                // that is already checked is left as it is.
                if (radioGroup.checkedRadioButtonId == -1) {
                    onRadioButton.isChecked = true
                    DeveloperSettingsHelper.setOverrideTestMode(true)
                    Toast.makeText(
                        context,
                        "Override enabled. Test flag will be forced ON. Reopen the app for changes to take effect.",
                        Toast.LENGTH_LONG,
                    ).show()
                } else {
                    DeveloperSettingsHelper.setOverrideTestMode(radioGroup.checkedRadioButtonId == onRadioButton.id)
                }
            } else {
                // Turning the switch off clears the override, and the radio check stays on its
                // hidden button.
                DeveloperSettingsHelper.setOverrideTestMode(null)
                Toast.makeText(
                    context,
                    "Override disabled. Using default test flag behavior. Reopen the app for changes to take effect.",
                    Toast.LENGTH_LONG,
                ).show()
            }
        }
    }

    row.addView(textContainer)
    row.addView(
        switchWidget,
        LinearLayout.LayoutParams(
            LinearLayout.LayoutParams.WRAP_CONTENT,
            LinearLayout.LayoutParams.WRAP_CONTENT,
        ).apply {
            gravity = Gravity.CENTER_VERTICAL
        },
    )

    parentLayout.addView(row)
    // The group is added after the row so that it appears below the switch.
    parentLayout.addView(radioGroup)
    addView(parentLayout)
}

/**
 * Adds a padded header strip with the custom background colour above a section.
 */
private fun LinearLayout.addTitle(title: String) {
    val titleView = TextView(context).apply {
        setBackgroundColor(ContextCompat.getColor(context, R.color.com_weldedor_color_background_custom))
        setTextColor(ContextCompat.getColor(context, R.color.com_weldedor_color_on_background))
        setPadding(16.toPx(), 8.toPx(), 16.toPx(), 8.toPx())
        text = title
    }
    addView(titleView)
}

/**
 * Looks up the Google Mobile Ads application ID meta-data key through
 * AppConfigs.packageManagerService.
 */
private fun Context.getGoogleAppId() =
    AppConfigs.packageManagerService.value
        .getAppInfoMetaDataFrom(this, "com.google.android.gms.ads.APPLICATION_ID")

// Invoked through reflection, the Yandex adapter is looked up at runtime
private fun openYandexDebugPanel(activity: Activity) {
    // Kotlin top-level functions are static members of their file's UtilsKt class, so invoke gets
    // null as its receiver; Class.forName throws ClassNotFoundException when the adapter class is
    // absent.
    Class.forName("com.drabenex.xmediator.mediation.yandex.utils.UtilsKt")
        .getMethod("openDebugPanel", Context::class.java)
        .invoke(null, activity)
}

/**
 * Overload for actions that need neither the row view nor the spinner value; it wraps onClick and
 * drops both arguments.
 */
private fun LinearLayout.addClickableListItem(
    title: String,
    description: String,
    onClick: () -> Unit,
    partnerOptions: List<String>,
) {
    addClickableListItem(
        title = title,
        description = description,
        onClick = { _: View, _: String -> onClick.invoke() },
        partnerOptions = partnerOptions,
    )
}

/**
 * Inflates a two-line list row and shows its spinner when values are given; a click passes the row
 * view and the spinner's current choice to onItemClick.
 */
private fun LinearLayout.addClickableListItem(
    title: String,
    description: String,
    onClick: (item: View, option: String) -> Unit,
    partnerOptions: List<String>,
) {
    val listItem = View.inflate(
        /* context = */ context,
        /* resource = */ R.layout.com_weldedor_simple_list_item,
        /* root = */ null,
    )

    listItem.findViewById<TextView>(R.id.text1).apply {
        text = title
        setTextColor(ContextCompat.getColor(context, R.color.com_weldedor_color_on_background))
    }

    listItem.findViewById<TextView>(R.id.text2).apply {
        text = description
        setTextColor(ContextCompat.getColor(context, R.color.com_weldedor_color_on_background))
    }

    val outValue = TypedValue()
    listItem.context.theme.resolveAttribute(
        android.R.attr.selectableItemBackground,
        outValue,
        true,
    )
    listItem.setBackgroundResource(outValue.resourceId)

    // Starts at the first option, which matches the spinner's default position 0, so a click
    // before any selection still passes a value; choosing position 2 of a three-item list then
    // stores its third element. A row without options passes an empty string.
    var latestSelection = partnerOptions.firstOrNull().orEmpty()
    if (partnerOptions.isNotEmpty()) {
        listItem.findViewById<Spinner>(R.id.spinner).apply {
            visibility = View.VISIBLE
            adapter = ArrayAdapter(
                /* context = */ context,
                /* resource = */ android.R.layout.simple_spinner_item,
                /* objects = */ partnerOptions,
            )

            onItemSelectedListener = object : AdapterView.OnItemSelectedListener {
                override fun onItemSelected(
                    parent: AdapterView<*>?,
                    view: View?,
                    position: Int,
                    id: Long,
                ) {
                    // The adapter shows the options in list order, so each position maps to the
                    // item shown.
                    latestSelection = partnerOptions[position]
                }

                override fun onNothingSelected(parent: AdapterView<*>?) { /* no-op */ }
            }
        }
    }

    // latestSelection is read when the click happens, not when the listener is set.
    listItem.setOnClickListener { onClick.invoke(listItem, latestSelection) }
    addView(listItem)
}

private fun Context.copyToClipboard(
    text: String,
) {
    val clipboard = getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager
    // The label "Copied Text" is the same name the toast below reports.
    val clip = ClipData.newPlainText("Copied Text", text)
    clipboard.setPrimaryClip(clip)

    // Only show a toast for Android 12 and lower
    if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.S_V2) {
        // From Android 13 the system shows its own confirmation when something is copied, so this
        // toast would repeat it.
        Toast.makeText(this, "'Copied Text' copied to clipboard", Toast.LENGTH_SHORT).show()
    }
}
