/*
 * The privacy screen, in its plainest form: the privacy signals on the device and those the app
 * gave the SDK, how many partner networks each consent list grants, and the way to the CMP vendor
 * list, as the PrivacySettingsViewModel publishes them.
 */
package com.weldedor.android.xmediator.core.debuggingsuite.privacy.view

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
import com.drabenex.xmediator.core.utils.logging.Category
import com.drabenex.xmediator.core.utils.logging.XMediatorLogger
import com.weldedor.android.xmediator.core.debuggingsuite.privacy.cmp.view.CMPVendorsActivity
import com.weldedor.android.xmediator.core.debuggingsuite.privacy.domain.Consent
import com.weldedor.android.xmediator.core.debuggingsuite.privacy.domain.NetworksConsent
import com.weldedor.android.xmediator.core.debuggingsuite.privacy.domain.NetworksConsentService
import com.weldedor.android.xmediator.core.debuggingsuite.privacy.domain.action.GetConsent
import com.weldedor.android.xmediator.core.debuggingsuite.privacy.domain.action.GetNetworksConsent
import com.weldedor.android.xmediator.core.debuggingsuite.utils.checkSdkInitializedOrFinish
import com.weldedor.android.xmediator.core.debuggingsuite.utils.configureActionBar
import com.weldedor.android.xmediator.core.debuggingsuite.utils.toPx
import com.weldedor.android.xmediator.core.internal.AppConfigs
import com.weldedor.android.xmediator.core.internal.PrivacyStatusSource
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.cancel
import kotlinx.coroutines.launch

internal class PrivacySettingsActivity : Activity() {
    private var viewModel: PrivacySettingsViewModel? = null
    private var scope: CoroutineScope? = null
    private var consentRows: LinearLayout? = null
    private var networkRows: LinearLayout? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        if (!checkSdkInitializedOrFinish(this)) return

        val isLoomit = intent.getBooleanExtra(EXTRA_IS_LOOMIT, false)
        configureActionBar(R.string.com_weldedor_string_privacy_settings, isLoomit)
        val repository = AppConfigs.debuggingSuiteRepository.value
        val consentRepository = AppConfigs.consentRepository.value
        viewModel = PrivacySettingsViewModel(
            GetConsent(repository, consentRepository, PrivacyStatusSource(AppConfigs.context, consentRepository)),
            GetNetworksConsent(
                NetworksConsentService(
                    repository,
                    AppConfigs.x3mNetworkRepository.value,
                    AppConfigs.networkRepository.value,
                    AppConfigs.isGPPTCFVendorList.value,
                ),
            ),
        )

        val padding = 16.toPx()
        consentRows = LinearLayout(this).apply { orientation = LinearLayout.VERTICAL }
        networkRows = LinearLayout(this).apply { orientation = LinearLayout.VERTICAL }
        val content = LinearLayout(this).apply {
            orientation = LinearLayout.VERTICAL
            setPadding(padding, padding, padding, padding)
            addView(consentRows)
            addView(networkRows)
            addView(Button(this@PrivacySettingsActivity).apply {
                setText(R.string.com_weldedor_string_vendors_list)
                setOnClickListener { CMPVendorsActivity.launch(this@PrivacySettingsActivity, isLoomit) }
            })
        }
        setContentView(ScrollView(this).apply { addView(content) })

        scope = CoroutineScope(Dispatchers.Main)
        scope?.launch { viewModel?.getConsent()?.collect { showConsent(it) } }
        scope?.launch { viewModel?.getNetworksConsent()?.collect { showNetworksConsent(it) } }
    }

    private fun showConsent(consent: Consent) {
        val rows = consentRows ?: return
        rows.removeAllViews()
        fun row(label: String, value: Any?) = rows.addView(TextView(this).apply { text = "$label: ${value ?: "N/D"}" })
        row("GDPR applies", consent.gdprStatus)
        row("GDPR consent", consent.gdprAnyResponse)
        row("Do not sell", consent.doNotSell)
        row("US privacy", consent.ccpa)
        row("Child directed", consent.childDirected)
        row("Under age of consent", consent.underAgeOfConsent)
        row("Consent information", consent.consentInformation)
        row("CMP consent stored", consent.storedConsent != null)
    }

    private fun showNetworksConsent(networksConsent: NetworksConsent) {
        val rows = networkRows ?: return
        rows.removeAllViews()
        fun row(text: String) = rows.addView(TextView(this).apply { this.text = text })
        when (networksConsent) {
            NetworksConsent.NotAvailable -> row(getString(R.string.com_weldedor_string_networks_consent_not_available))
            is NetworksConsent.Success -> {
                row("${getString(R.string.com_weldedor_string_tcf_granted)}: ${networksConsent.tcfGrantedNetworks.size}")
                row("${getString(R.string.com_weldedor_string_tcf_not_granted)}: ${networksConsent.tcfNotGrantedNetworks.size}")
                row("${getString(R.string.com_weldedor_string_ac_granted)}: ${networksConsent.acGrantedNetworks.size}")
                row("${getString(R.string.com_weldedor_string_ac_not_granted)}: ${networksConsent.acNotGrantedNetworks.size}")
                row("${getString(R.string.com_weldedor_string_unsupported)}: ${networksConsent.unavailableNetworks.size}")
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
        viewModel?.onCleared()
        super.onDestroy()
    }

    companion object {
        private const val EXTRA_IS_LOOMIT = "isLoomit"

        fun launch(context: Context, isLoomit: Boolean) {
            XMediatorLogger.info(Category.debuggingSuite) { "Creating PrivacySettingsActivity... isLoomit: $isLoomit" }
            context.startActivity(Intent(context, PrivacySettingsActivity::class.java).putExtra(EXTRA_IS_LOOMIT, isLoomit))
        }
    }
}
