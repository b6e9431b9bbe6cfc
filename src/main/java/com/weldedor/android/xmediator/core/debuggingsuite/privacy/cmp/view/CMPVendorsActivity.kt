/*
 * Shows a debugging-suite list of ad networks grouped by consent state. onCreate first checks that
 * the SDK is initialized. It then wires a CMPVendorsViewModel to a GetNetworksConsent action over
 * repositories taken from AppConfigs, and collects the networksConsent flow in a coroutine scope
 * the activity owns. Each Success emission appends a subtitle and one row per network for every
 * non-empty group, with the unsupported and not-granted groups drawn in red. The launch helper
 * passes the isLoomit flag through the intent, and onDestroy clears the view model and cancels the
 * scope.
 */
package com.weldedor.android.xmediator.core.debuggingsuite.privacy.cmp.view

import kotlin.coroutines.CoroutineContext
import android.annotation.SuppressLint
import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.MenuItem
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.core.view.isVisible
import com.drabenex.xmediator.core.R
import com.drabenex.xmediator.core.utils.logging.Category
import com.drabenex.xmediator.core.utils.logging.XMediatorLogger
import com.weldedor.android.xmediator.core.debuggingsuite.privacy.domain.NetworkConsent
import com.weldedor.android.xmediator.core.debuggingsuite.privacy.domain.NetworksConsent
import com.weldedor.android.xmediator.core.debuggingsuite.privacy.domain.NetworksConsentService
import com.weldedor.android.xmediator.core.debuggingsuite.privacy.domain.action.GetNetworksConsent
import com.weldedor.android.xmediator.core.debuggingsuite.utils.checkSdkInitializedOrFinish
import com.weldedor.android.xmediator.core.debuggingsuite.utils.configureActionBar
import com.weldedor.android.xmediator.core.internal.AppConfigs
import com.weldedor.android.xmediator.core.internal.DispatcherProvider
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.cancel
import kotlinx.coroutines.launch

internal class CMPVendorsActivity : Activity() {

    /**
     * These fields stay null when the SDK check in onCreate fails, which is why every later use
     * goes through safe calls.
     */
    private var viewModel: CMPVendorsViewModel? = null
    private var scope: CoroutineScope? = null
    private var binding: CMPVendorsActivityBinding? = null
    private var isLoomit = false

    @SuppressLint("SourceLockedOrientationActivity")
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // If this check fails, none of the setup below runs and the fields keep their null
        // defaults.
        if (checkSdkInitializedOrFinish(this)) {
            // The key must match the one written in launch; when the extra is absent, the flag
            // defaults to false.
            isLoomit = intent.getBooleanExtra("isLoomit", false)
            setContentView(R.layout.com_weldedor_layout_activity_cmp_vendors)
            configureActionBar(R.string.com_weldedor_string_vendors_list, isLoomit)
            viewModel = CMPVendorsViewModel(
                getNetworksConsent = GetNetworksConsent(
                    networkConsentService = NetworksConsentService(
                        debuggingSuiteRepository = AppConfigs.debuggingSuiteRepository.value,
                        crossAdProviderNetworkRepository = AppConfigs.x3mNetworkRepository.value,
                        loomitRepository = AppConfigs.networkRepository.value,
                        isGPPTCFVendorList = AppConfigs.isGPPTCFVendorList.value,
                    ),
                ),
            )
            // The dispatcher comes from DispatcherProvider; this scope is cancelled in onDestroy,
            // which also ends the collect below.
            scope = CoroutineScope(DispatcherProvider().mainDispatcher.value as CoroutineContext)
            // Must come after setContentView, because bind looks up the list by id in the inflated
            // layout.
            binding = CMPVendorsActivityBinding.bind(this)
            scope?.launch {
                viewModel?.networksConsent
                    ?.collect { networksConsent: NetworksConsent ->
                        when (networksConsent) {
                            // Leaves the list untouched, so the screen shows only the layout's
                            // initial content.
                            NetworksConsent.NotAvailable -> {
                                // Nothing to list.
                            }
                            is NetworksConsent.Success -> {
                                // Sections are appended in a fixed order: unsupported, TCF not
                                // granted, AC not granted, TCF granted, AC granted. An empty group
                                // adds neither a subtitle nor rows.
                                if (networksConsent.unavailableNetworks.isNotEmpty()) {
                                    binding?.networksConsentList?.run {
                                        addSubtitle(this, R.string.com_weldedor_string_unsupported)
                                    }
                                    networksConsent.unavailableNetworks.forEach { networkConsent: NetworkConsent ->
                                        binding?.networksConsentList?.run {
                                            // Passing true paints the name in red; the three
                                            // problem groups use it, while the two granted groups
                                            // below pass false.
                                            addNetworkConsent(this, networkConsent, true)
                                        }
                                    }
                                }
                                if (networksConsent.tcfNotGrantedNetworks.isNotEmpty()) {
                                    binding?.networksConsentList?.run {
                                        addSubtitle(this, R.string.com_weldedor_string_tcf_not_granted)
                                    }
                                    networksConsent.tcfNotGrantedNetworks.forEach { networkConsent: NetworkConsent ->
                                        binding?.networksConsentList?.run {
                                            addNetworkConsent(this, networkConsent, true)
                                        }
                                    }
                                }
                                if (networksConsent.acNotGrantedNetworks.isNotEmpty()) {
                                    binding?.networksConsentList?.run {
                                        addSubtitle(this, R.string.com_weldedor_string_ac_not_granted)
                                    }
                                    networksConsent.acNotGrantedNetworks.forEach { networkConsent: NetworkConsent ->
                                        binding?.networksConsentList?.run {
                                            addNetworkConsent(this, networkConsent, true)
                                        }
                                    }
                                }
                                // Granted networks come last and keep the normal on-background
                                // text color.
                                if (networksConsent.tcfGrantedNetworks.isNotEmpty()) {
                                    binding?.networksConsentList?.run {
                                        addSubtitle(this, R.string.com_weldedor_string_tcf_granted)
                                    }
                                    networksConsent.tcfGrantedNetworks.forEach { networkConsent: NetworkConsent ->
                                        binding?.networksConsentList?.run {
                                            addNetworkConsent(this, networkConsent, false)
                                        }
                                    }
                                }
                                if (networksConsent.acGrantedNetworks.isNotEmpty()) {
                                    binding?.networksConsentList?.run {
                                        addSubtitle(this, R.string.com_weldedor_string_ac_granted)
                                    }
                                    networksConsent.acGrantedNetworks.forEach { networkConsent: NetworkConsent ->
                                        binding?.networksConsentList?.run {
                                            addNetworkConsent(this, networkConsent, false)
                                        }
                                    }
                                }
                            }
                        }
                    }
            }
        }
    }

    /**
     * Inflates with attachToRoot false so the result is the subtitle view itself, which can be
     * cast to TextView and then added explicitly; title is a string resource id.
     */
    private fun addSubtitle(
        parent: LinearLayout,
        title: Int,
    ) {
        val view: TextView =
            LayoutInflater.from(this).inflate(
                R.layout.com_weldedor_list_item_cpm_list_subtitle,
                parent,
                false,
            ) as TextView
        view.text = getString(title)
        parent.addView(view)
    }

    /**
     * Builds one vendor row with the name colored by isUnsupported and a vendor id line shown only
     * when vendorId is non-null, then appends it to parent.
     */
    private fun addNetworkConsent(
        parent: LinearLayout,
        networkConsent: NetworkConsent,
        isUnsupported: Boolean,
    ) {
        val view: View =
            LayoutInflater
                .from(this)
                .inflate(
                    R.layout.com_weldedor_list_item_cmp_vendor,
                    parent,
                    false,
                )
        view
            .findViewById<TextView>(R.id.name)
            .run {
                text = networkConsent.name
                setTextColor(
                    ContextCompat.getColor(
                        view.context,
                        if (isUnsupported) R.color.com_weldedor_color_x3m_red else R.color.com_weldedor_color_on_background,
                    ),
                )
            }
        networkConsent.vendorId.also { id ->
            view.findViewById<TextView>(R.id.vendorId).run {
                when (id) {
                    // A network without a vendor id hides the whole line instead of showing an
                    // empty label.
                    null -> isVisible = false
                    else -> {
                        isVisible = true
                        // For example, an id of 42 is passed as the string "42" into the vendor id
                        // format resource.
                        text = parent.context.getString(R.string.com_weldedor_string_vendor_id, id.toString())
                    }
                }
            }
        }
        parent.addView(view)
    }

    /**
     * The view model is cleared before the scope is cancelled, and both calls do nothing when
     * onCreate skipped setup.
     */
    override fun onDestroy() {
        viewModel?.onCleared()
        scope?.cancel()
        super.onDestroy()
    }

    /**
     * The home id is the action bar's up button, so pressing it closes this screen; any other item
     * goes to the default handling.
     */
    override fun onOptionsItemSelected(item: MenuItem): Boolean =
        if (item.itemId == android.R.id.home) {
            finish()
            true
        } else {
            super.onOptionsItemSelected(item)
        }

    /**
     * Holds the list view, looked up once after setContentView; the private constructor means it
     * can only be created through bind.
     */
    private class CMPVendorsActivityBinding private constructor(
        val networksConsentList: LinearLayout,
    ) {
        companion object {
            fun bind(activity: CMPVendorsActivity) =
                CMPVendorsActivityBinding(
                    networksConsentList = activity.findViewById(R.id.networks_consent_list),
                )
        }
    }

    companion object {
        /**
         * Entry point for other screens. The flag is stored under the same key that onCreate
         * reads, and the given context starts the activity directly.
         */
        fun launch(
            context: Context,
            isLoomit: Boolean,
        ) {
            XMediatorLogger.info(Category.debuggingSuite) {
                "Creating CMPVendorsActivity..."
            }

            Intent(context, CMPVendorsActivity::class.java).run {
                putExtra("isLoomit", isLoomit)
                context.startActivity(this)
            }
        }
    }
}
