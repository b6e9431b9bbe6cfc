/*
 * Decides from three named toggles whether impressions of a given kind are enabled for one
 * network.
 */
package com.weldedor.android.xmediator.core.internal;

import com.drabenex.xmediator.core.utils.XMediatorToggles;

import java.util.Locale;

public final class NetworkImpressionToggles {

	// Enabled globally or for the network, unless explicitly disabled for the network.
	public static final boolean isImpressionEnabled(XMediatorToggles toggles, String networkName, String impressionKind) {
		Locale ENGLISH = Locale.ENGLISH;
		// Keys use networkName as transformed by LocaleText.lowercase with the English locale.
		// Example: network examplenet and kind banner check
		// xmediator_examplenet_sdk_banner_impression_enabled and the matching _disabled key.
		String paramWithPart = LocaleText.lowercase(ENGLISH, networkName, ENGLISH);
		boolean allNetworksEnabled = toggles.isEnabled$com_weldedor_android_xmediator_core("xmediator_all_networks_sdk_" + impressionKind + "_impression_enabled");
		boolean networkEnabled = toggles.isEnabled$com_weldedor_android_xmediator_core("xmediator_" + paramWithPart + "_sdk_" + impressionKind + "_impression_enabled");
		boolean networkDisabled = toggles.isEnabled$com_weldedor_android_xmediator_core("xmediator_" + paramWithPart + "_sdk_" + impressionKind + "_impression_disabled");
		return (allNetworksEnabled || networkEnabled) && !networkDisabled;
	}

}
