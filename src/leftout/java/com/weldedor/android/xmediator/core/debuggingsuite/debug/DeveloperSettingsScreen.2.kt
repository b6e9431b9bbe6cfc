/*
 * Builds the developer settings screen's views in code and adds them to a LinearLayout supplied by
 * the caller: section titles, clickable list rows with an optional value spinner, and a switch
 * with a radio group that stores a three-state test-mode override in DeveloperSettingsHelper. Each
 * builder creates its views from the container's context and appends them to the container, so the
 * order of the calls sets the order on screen. Clipboard copying and a reflective call into the
 * Yandex adapter's debug panel are helpers for row actions. Override changes are only stored, so
 * each toast tells the user to reopen the app.
 */
package com.weldedor.android.xmediator.core.debuggingsuite.debug

import android.app.Activity
import android.content.ClipData
import android.content.ClipboardManager
import android.content.Context
import android.os.Build
import android.util.TypedValue
import android.view.Gravity
import android.view.View
import android.widget.AdapterView
import android.widget.ArrayAdapter
import android.widget.LinearLayout
import android.widget.RadioButton
import android.widget.RadioGroup
import android.widget.Spinner
import android.widget.Switch
import android.widget.TextView
import android.widget.Toast

import com.drabenex.xmediator.core.R
import com.weldedor.android.xmediator.core.debuggingsuite.utils.toPx
import com.weldedor.android.xmediator.core.internal.CoreServices

import androidx.core.content.ContextCompat

/**
 * Adds a row with a switch and a radio group below it; an overrideTestMode of null means no
 * override, and true or false forces the flag. The starting states of the switch and the buttons
 * are read once from the stored value, so a stored false shows the switch on, the group visible
 * and OFF checked.
 */
private fun addOverrideTestModeSection(container: LinearLayout) {
    val currentOverride = DeveloperSettingsHelper.overrideTestMode
    val isOverrideEnabled = currentOverride != null

    val parentLayout = LinearLayout(container.context).apply {
        orientation = LinearLayout.VERTICAL
        setPadding(8.toPx(), 8.toPx(), 8.toPx(), 8.toPx())
    }

    val row = LinearLayout(container.context).apply {
        orientation = LinearLayout.HORIZONTAL
        val attributes = TypedValue()
        // Resolving selectableItemBackground from the theme gives the row the theme's standard
        // pressed feedback.
        this.context.theme.resolveAttribute(android.R.attr.selectableItemBackground, attributes, true)
        setBackgroundResource(attributes.resourceId)
    }

    val textContainer = LinearLayout(container.context).apply {
        orientation = LinearLayout.VERTICAL
        // Zero width with weight 1 lets the text take all the space the switch leaves.
        layoutParams = LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1f)
    }

    val primaryText = TextView(container.context).apply {
        text = "Override Test Flag"
        setTextAppearance(android.R.style.TextAppearance_Medium)
        setTextColor(ContextCompat.getColor(context, R.color.com_weldedor_color_on_background))
    }
    textContainer.addView(primaryText)

    val secondaryText = TextView(container.context).apply {
        text = "Enable to override the test flag. Reopen the app for changes to take effect"
        setTextAppearance(android.R.style.TextAppearance_Small)
        setTextColor(ContextCompat.getColor(context, R.color.com_weldedor_color_on_background))
    }
    textContainer.addView(secondaryText)

    val radioGroup = RadioGroup(container.context).apply {
        orientation = RadioGroup.VERTICAL
        setPadding(32.toPx(), 8.toPx(), 8.toPx(), 8.toPx())
        // Hidden while no override is stored; the switch listener shows or hides it afterwards.
        visibility = if (isOverrideEnabled) View.VISIBLE else View.GONE
    }

    val onRadioButton = RadioButton(container.context).apply {
        text = "Force Test Mode ON"
        setTextColor(ContextCompat.getColor(context, R.color.com_weldedor_color_on_background))
        // Generated ids let the checked-change listener tell the two buttons apart by checkedId.
        id = View.generateViewId()
        isChecked = currentOverride == true
    }

    val offRadioButton = RadioButton(container.context).apply {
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
                DeveloperSettingsHelper.overrideTestMode = true
                Toast.makeText(
                    container.context,
                    "Test flag will be forced ON. Reopen the app for changes to take effect.",
                    Toast.LENGTH_LONG,
                ).show()
            }
            offRadioButton.id -> {
                DeveloperSettingsHelper.overrideTestMode = false
                Toast.makeText(
                    container.context,
                    "Test flag will be forced OFF. Reopen the app for changes to take effect.",
                    Toast.LENGTH_LONG,
                ).show()
            }
        }
    }

    val switchWidget = Switch(container.context).apply {
        isChecked = isOverrideEnabled
        setOnCheckedChangeListener { _, isChecked ->
            radioGroup.visibility = if (isChecked) View.VISIBLE else View.GONE
            if (isChecked) {
                // Turning the switch on picks ON only when neither button is checked, and a button
                // that is already checked is left as it is.
                if (radioGroup.checkedRadioButtonId == -1) {
                    onRadioButton.isChecked = true
                    DeveloperSettingsHelper.overrideTestMode = true
                    Toast.makeText(
                        context,
                        "Override enabled. Test flag will be forced ON. Reopen the app for changes to take effect.",
                        Toast.LENGTH_LONG,
                    ).show()
                }
            } else {
                // Turning the switch off clears the override, and the radio check stays on its
                // hidden button.
                DeveloperSettingsHelper.overrideTestMode = null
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
    container.addView(parentLayout)
}

/**
 * Adds a padded header strip with the custom background colour above a section.
 */
private fun addTitle(container: LinearLayout, title: String) {
    val titleView = TextView(container.context).apply {
        setBackgroundColor(ContextCompat.getColor(context, R.color.com_weldedor_color_background_custom))
        setTextColor(ContextCompat.getColor(context, R.color.com_weldedor_color_on_background))
        setPadding(16.toPx(), 8.toPx(), 16.toPx(), 8.toPx())
        text = title
    }
    container.addView(titleView)
}

/**
 * Looks up the Google Mobile Ads application ID meta-data key through
 * CoreServices.packageManagerService.
 */
private fun getGoogleAppId(context: Context) =
    CoreServices.packageManagerService.value
        .getAppInfoMetaDataFrom(context, "com.google.android.gms.ads.APPLICATION_ID")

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
private fun addClickableListItem(
    container: LinearLayout,
    primaryText: String,
    secondaryText: String,
    onClick: () -> Unit,
    values: Set<String>,
) {
    addClickableListItem(
        container = container,
        primaryText = primaryText,
        secondaryText = secondaryText,
        onItemClick = { _, _ -> onClick.invoke() },
        values = values,
    )
}

/**
 * Inflates a two-line list row and shows its spinner when values are given; a click passes the row
 * view and the spinner's current choice to onItemClick.
 */
private fun addClickableListItem(
    container: LinearLayout,
    primaryText: String,
    secondaryText: String,
    onItemClick: (item: View, option: String) -> Unit,
    values: Set<String>,
) {
    val listItem = View.inflate(
        /* context = */ container.context,
        /* resource = */ R.layout.com_weldedor_simple_list_item,
        /* root = */ null,
    )

    listItem.findViewById<TextView>(R.id.text1).apply {
        text = primaryText
        setTextColor(ContextCompat.getColor(context, R.color.com_weldedor_color_on_background))
    }

    listItem.findViewById<TextView>(R.id.text2).apply {
        text = secondaryText
        setTextColor(ContextCompat.getColor(context, R.color.com_weldedor_color_on_background))
    }

    val outValue = TypedValue()
    listItem.context.theme.resolveAttribute(
        android.R.attr.selectableItemBackground,
        outValue,
        true,
    )
    listItem.setBackgroundResource(outValue.resourceId)

    // Starts at the first value, which matches the spinner's default position 0, so a click before
    // any selection still passes a value; choosing position 2 of a three-item set then stores its
    // third element.
    var latestSelection = values.first()
    if (values.isNotEmpty()) {
        listItem.findViewById<Spinner>(R.id.spinner).apply {
            visibility = View.VISIBLE
            adapter = ArrayAdapter(
                /* context = */ context,
                /* resource = */ android.R.layout.simple_spinner_item,
                /* objects = */ values.toList(),
            )

            onItemSelectedListener = object : AdapterView.OnItemSelectedListener {
                override fun onItemSelected(
                    parent: AdapterView<*>?,
                    view: View?,
                    position: Int,
                    id: Long,
                ) {
                    // elementAt follows the set's iteration order, the same order toList gave the
                    // adapter, so each position maps to the item shown.
                    latestSelection = values.elementAt(position)
                }

                override fun onNothingSelected(parent: AdapterView<*>?) { /* no-op */ }
            }
        }
    }

    // latestSelection is read when the click happens, not when the listener is set.
    listItem.setOnClickListener { onItemClick.invoke(listItem, latestSelection) }
    container.addView(listItem)
}

private fun copyToClipboard(
    context: Context,
    text: String,
) {
    val clipboard = context.getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager
    // The label "Copied Text" is the same name the toast below reports.
    val clip = ClipData.newPlainText("Copied Text", text)
    clipboard.setPrimaryClip(clip)

    // Only show a toast for Android 12 and lower
    if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.S_V2) {
        // From Android 13 the system shows its own confirmation when something is copied, so this
        // toast would repeat it.
        Toast.makeText(context, "'Copied Text' copied to clipboard", Toast.LENGTH_SHORT).show()
    }
}
