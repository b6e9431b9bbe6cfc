/*
 * Tracks whether the device has at least one network with validated internet and exposes the
 * answer through isOnline. setApplication seeds the state from ConnectivityManager and registers a
 * callback for networks with the internet capability. The callback keeps activeNetworks in step
 * and recomputes online as that set being non-empty. Every callback change goes through
 * updateConnectivity, which writes and logs the state only when it differs. The registered flag
 * makes registration happen once, but it is cleared again when no manager is found or registration
 * throws, so a later setApplication call can retry.
 */
package com.weldedor.android.xmediator.core.internal;

import android.app.Application;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.Network;
import android.net.NetworkCapabilities;
import android.net.NetworkRequest;

import com.drabenex.xmediator.core.utils.logging.XMediatorLogger;

import java.util.LinkedHashSet;
import java.util.concurrent.atomic.AtomicBoolean;

import org.jetbrains.annotations.NotNull;

import kotlin.Result;
import kotlin.ResultKt;
import kotlinx.coroutines.flow.MutableStateFlow;
import kotlinx.coroutines.flow.StateFlowKt;
import kotlin.Unit;

public final class ConnectivitySource implements ConnectivityStore {

    /**
     * Starts as TRUE, so isOnline reports online until setApplication has run; connected and
     * isConnected refer to the same object.
     */
    @NotNull
    public final MutableStateFlow<Boolean> connected;

    @NotNull
    public final MutableStateFlow<Boolean> isConnected;

    @NotNull
    public final ConnectivityManager.NetworkCallback networkCallback;

    /**
     * Networks currently reported with validated internet; online means this set is non-empty.
     */
    @NotNull
    public final LinkedHashSet<Network> activeNetworks = new LinkedHashSet<>();

    /**
     * Lets only the call that finds it false proceed to registration.
     */
    @NotNull
    public final AtomicBoolean registered = new AtomicBoolean(false);

    public ConnectivitySource() {
        MutableStateFlow<Boolean> state = StateFlowKt.MutableStateFlow(Boolean.TRUE);
        this.connected = state;
        this.isConnected = state;
        this.networkCallback = new ConnectivityManager.NetworkCallback() {
            @Override
            public void onAvailable(@NotNull Network network) {
                XMediatorLogger.INSTANCE.debug_brL6HTI(LogTag.TAG, () -> getAvailableMessage(network));
            }

            @Override
            public void onCapabilitiesChanged(@NotNull Network network, @NotNull NetworkCapabilities networkCapabilities) {
                final boolean hasValidatedInternet = NetworkConnectivity.hasValidatedInternet(networkCapabilities);
                XMediatorLogger.INSTANCE.debug_brL6HTI(LogTag.TAG, () -> getCapabilitiesChangedMessage(network, hasValidatedInternet));
                LinkedHashSet linkedHashSet = ConnectivitySource.this.activeNetworks;
                // A network that loses validation is dropped even though it may still be
                // connected. Example: with two networks validated, one losing validation leaves
                // one entry, so online stays true and nothing is logged.
                if (hasValidatedInternet) {
                    linkedHashSet.add(network);
                } else {
                    linkedHashSet.remove(network);
                }
                ConnectivitySource.this.updateConnectivity("onCapabilitiesChanged", !ConnectivitySource.this.activeNetworks.isEmpty());
            }

            @Override
            public void onLost(@NotNull Network network) {
                XMediatorLogger.INSTANCE.debug_brL6HTI(LogTag.TAG, () -> getLostMessage(network));
                // Removing an unknown network has no effect; the state turns offline only if this
                // was the last validated network.
                ConnectivitySource.this.activeNetworks.remove(network);
                ConnectivitySource.this.updateConnectivity("onLost", !ConnectivitySource.this.activeNetworks.isEmpty());
            }

            @Override
            public void onUnavailable() {
                XMediatorLogger.INSTANCE.debug_brL6HTI(LogTag.TAG, () -> getUnavailableMessage());
                // Every tracked network is forgotten, so the state goes offline if it was online.
                ConnectivitySource.this.activeNetworks.clear();
                ConnectivitySource.this.updateConnectivity("onUnavailable", !ConnectivitySource.this.activeNetworks.isEmpty());
            }
        };
    }

    public static final String getAlreadyInitializedMessage() {
        return "AndroidConnectivitySource already initialized. Skipping re-initialization.";
    }

    public static final String getAvailableMessage(Network network) {
        return "NetworkCallback.onAvailable(" + network + ").";
    }

    public static final String getCapabilitiesChangedMessage(Network network, boolean hasValidatedInternet) {
        return "NetworkCallback.onCapabilitiesChanged(" + network + ") hasValidatedInternet=" + hasValidatedInternet + ".";
    }

    public static final String getConnectivityChangedMessage(boolean online, String reason) {
        return "Connectivity changed: online=" + online + " (" + reason + ").";
    }

    /**
     * Reads the current value at the time the message is built.
     */
    public static final String getInitialConnectedMessage(ConnectivitySource connectivitySource) {
        return "AndroidConnectivitySource initialize: initialConnected=" + connectivitySource.connected.getValue().booleanValue();
    }

    public static final String getLostMessage(Network network) {
        return "NetworkCallback.onLost(" + network + ").";
    }

    public static final String getManagerNullMessage() {
        return "AndroidConnectivitySource initialize: ConnectivityManager is null.";
    }

    public static final String getRegisterFailedMessage(Throwable th) {
        return "AndroidConnectivitySource initialize: failed to register network callback: " + th.getMessage();
    }

    public static final String getRegisteredMessage() {
        return "AndroidConnectivitySource initialize: registered internet network callback.";
    }

    public static final String getUnavailableMessage() {
        return "NetworkCallback.onUnavailable().";
    }

    public final void updateConnectivity(String reason, boolean online) {
        // Equal values return without writing or logging, so repeated callbacks with the same
        // outcome change nothing.
        if (this.connected.getValue().booleanValue() != online) {
            this.connected.setValue(Boolean.valueOf(online));
            XMediatorLogger.INSTANCE.debug_brL6HTI(LogTag.TAG, () -> getConnectivityChangedMessage(online, reason));
        }
    }

    @Override
    @NotNull
    public final MutableStateFlow<Boolean> isConnected() {
        return this.isConnected;
    }

    @Override
    public final boolean isOnline() {
        return this.connected.getValue().booleanValue();
    }

    @Override
    public final void setApplication(@NotNull Application application) {
        // A second call, or one racing the first, finds the flag already true and only logs.
        if (!this.registered.compareAndSet(false, true)) {
            XMediatorLogger.INSTANCE.debug_brL6HTI(LogTag.TAG, () -> getAlreadyInitializedMessage());
            return;
        }
        Object systemService = application.getSystemService(Context.CONNECTIVITY_SERVICE);
        // A missing service, or one of another type, is treated as no manager.
        ConnectivityManager connectivityManager = systemService instanceof ConnectivityManager ? (ConnectivityManager) systemService : null;
        // Seeded before the null check, so a missing manager leaves the state offline instead of
        // the initial TRUE.
        this.connected.setValue(Boolean.valueOf(connectivityManager != null && NetworkConnectivity.hasValidatedInternet(connectivityManager)));
        XMediatorLogger xMediatorLogger2 = XMediatorLogger.INSTANCE;
        String category2 = LogTag.TAG;
        xMediatorLogger2.debug_brL6HTI(category2, () -> getInitialConnectedMessage(this));
        // Clearing the flag lets a later call try again once a manager is available.
        if (connectivityManager == null) {
            this.registered.set(false);
            xMediatorLogger2.warning_brL6HTI(category2, () -> getManagerNullMessage());
            return;
        }
        NetworkRequest build = new NetworkRequest.Builder().addCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET).build();
        // Wrap the registration outcome; on failure a later initialization may try again
        Object result;
        try {
            Result.Companion resultCompanion = Result.Companion;
            connectivityManager.registerNetworkCallback(build, this.networkCallback);
            xMediatorLogger2.debug_brL6HTI(category2, () -> getRegisteredMessage());
            result = Unit.INSTANCE;
        } catch (Throwable th) {
            Result.Companion resultCompanion = Result.Companion;
            result = ResultKt.createFailure(th);
        }
        // Any throwable from registerNetworkCallback arrives here, not only exceptions; the seeded
        // online value is left as it was.
        Throwable failure = result instanceof Result.Failure ? ((Result.Failure) result).exception : null;
        if (failure != null) {
            this.registered.set(false);
            XMediatorLogger.INSTANCE.warning_brL6HTI(LogTag.TAG, () -> getRegisterFailedMessage(failure));
        }
    }
}
