/*
 * Reports whether the active network both offers internet and has been validated as actually
 * reaching it. The check takes either a ConnectivityManager or a set of capabilities.
 */
package com.weldedor.android.xmediator.core.internal;

import android.net.ConnectivityManager;
import android.net.Network;
import android.net.NetworkCapabilities;

public final class NetworkConnectivity {

    public static final boolean hasValidatedInternet(final ConnectivityManager connectivityManager) {
        final Network activeNetwork = connectivityManager.getActiveNetwork();
        // No active network, or no capabilities available for it, counts as no internet.
        if (activeNetwork == null) {
            return false;
        }
        final NetworkCapabilities caps = connectivityManager.getNetworkCapabilities(activeNetwork);
        if (caps == null) {
            return false;
        }
        return hasValidatedInternet(caps);
    }

    public static final boolean hasValidatedInternet(final NetworkCapabilities caps) {
        // Both flags are required, so a network with NET_CAPABILITY_INTERNET but without
        // VALIDATED, such as one behind an unfinished captive portal, returns false.
        return caps.hasCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET) &&
                caps.hasCapability(NetworkCapabilities.NET_CAPABILITY_VALIDATED);
    }

}
