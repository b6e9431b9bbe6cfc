/*
 * Whether the device is online: the default network callback keeps the flag, and the active
 * network answers while no callback has reported.
 */
package com.syrira.syriraSDK.utils;

import android.annotation.SuppressLint;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.Network;
import android.net.NetworkInfo;

public class ConnectionChecker {
    @SuppressLint("StaticFieldLeak") // holds the application context only
    private static ConnectionChecker instance;
    public final Context context;
    public volatile boolean connected;

    private ConnectionChecker(Context context) {
        this.context = context;
    }

    public static synchronized ConnectionChecker getInstance(Context context) {
        if (instance == null) {
            instance = new ConnectionChecker(context.getApplicationContext());
        }
        return instance;
    }

    @SuppressWarnings("deprecation")
    public boolean isConnected() {
        if (connected) {
            return true;
        }
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = manager == null ? null : manager.getActiveNetworkInfo();
        return info != null && info.isConnected();
    }

    public static class DefaultNetworkCallback extends ConnectivityManager.NetworkCallback {
        private final ConnectionChecker checker;

        public DefaultNetworkCallback(ConnectionChecker checker) {
            this.checker = checker;
        }

        @Override
        public void onAvailable(Network network) {
            checker.connected = true;
        }

        @Override
        public void onLost(Network network) {
            checker.connected = false;
        }
    }
}
