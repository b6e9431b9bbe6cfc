/*
 * Tracks whether the device is online by keeping the set of networks that last reported validated
 * internet and publishing whether that set is non-empty through a state flow. initialize reads the
 * current state once from ConnectivityManager, then registers a network callback. That callback's
 * capability, loss and unavailability events add or remove networks from the set and call
 * updateConnectivity, which writes the flow only when the online value flips. An atomic flag
 * limits initialization to one successful run and is cleared when the manager is missing or
 * registration throws, so a later call can retry.
 */
package com.weldedor.android.xmediator.core.internal;

import android.app.Application;
import android.net.ConnectivityManager;
import android.net.Network;
import android.net.NetworkCapabilities;
import android.net.NetworkRequest;

import com.drabenex.xmediator.core.utils.logging.XMediatorLogger;

import java.util.LinkedHashSet;
import java.util.Set;
import java.util.concurrent.atomic.AtomicBoolean;

import kotlin.Result;
import kotlin.ResultKt;
import kotlin.Unit;
import kotlin.jvm.functions.Function0;

import kotlinx.coroutines.flow.MutableStateFlow;
import kotlinx.coroutines.flow.StateFlowKt;

import org.jetbrains.annotations.NotNull;

public final class AndroidConnectivitySource implements ConnectivitySource {

    /**
     * Starts as true, so isConnected reports online until initialize replaces it with a real
     * snapshot, and stays true if initialize is never called.
     */
    public final MutableStateFlow<Boolean> connectedState = StateFlowKt.MutableStateFlow(Boolean.TRUE);

    /**
     * The same flow object as connectedState exposed under a second, untyped name, so both see
     * every update.
     */
    public final MutableStateFlow connected = connectedState;

    /**
     * Set by the first initialize call through compareAndSet so repeated calls are skipped, and
     * reset to false on the two failure paths.
     */
    public final AtomicBoolean initialized = new AtomicBoolean(false);
    /**
     * Networks last seen with validated internet; only whether the set is empty decides the online
     * value.
     */
    public final LinkedHashSet validNetworks = new LinkedHashSet();
    /**
     * Registered in initialize; each event keeps validNetworks in step with the system and then
     * recomputes connectivity.
     */
    public final ConnectivityManager.NetworkCallback networkCallback = new ConnectivityManager.NetworkCallback() {
        // Only logs: a network is counted once onCapabilitiesChanged reports validated internet
        // for it, not when it merely becomes available.
        @Override // android.net.ConnectivityManager.NetworkCallback
        public void onAvailable(@NotNull final Network network) {
            XMediatorLogger.INSTANCE.debug_brL6HTI(ConnectivityLogging.CATEGORY, new Function0() {
                @Override // kotlin.jvm.functions.Function0
                public final Object invoke() {
                    String availableMessage;
                    availableMessage = AndroidConnectivitySource.availableMessage(network);
                    return availableMessage;
                }
            });
        }

        @Override // android.net.ConnectivityManager.NetworkCallback
        public void onCapabilitiesChanged(@NotNull final Network network, @NotNull NetworkCapabilities networkCapabilities) {
            final boolean hasValidatedInternet = NetworkConnectivity.hasValidatedInternet(networkCapabilities);
            XMediatorLogger.INSTANCE.debug_brL6HTI(ConnectivityLogging.CATEGORY, new Function0() {
                @Override // kotlin.jvm.functions.Function0
                public final Object invoke() {
                    String capabilitiesChangedMessage;
                    capabilitiesChangedMessage = AndroidConnectivitySource.capabilitiesChangedMessage(network, hasValidatedInternet);
                    return capabilitiesChangedMessage;
                }
            });
            Set networks = AndroidConnectivitySource.this.validNetworks;
            // Set add and remove ignore repeats, so several capability events for one network
            // don't change the count. Example: with {A, B} valid, B losing validation leaves {A}
            // and the value stays true; A losing it too empties the set and flips the flow to
            // false.
            if (hasValidatedInternet) {
                networks.add(network);
            } else {
                networks.remove(network);
            }
            AndroidConnectivitySource androidConnectivitySource = AndroidConnectivitySource.this;
            androidConnectivitySource.updateConnectivity("onCapabilitiesChanged", !androidConnectivitySource.validNetworks.isEmpty());
        }

        @Override // android.net.ConnectivityManager.NetworkCallback
        public void onLost(@NotNull final Network network) {
            XMediatorLogger.INSTANCE.debug_brL6HTI(ConnectivityLogging.CATEGORY, new Function0() {
                @Override // kotlin.jvm.functions.Function0
                public final Object invoke() {
                    String lostMessage;
                    lostMessage = AndroidConnectivitySource.lostMessage(network);
                    return lostMessage;
                }
            });
            // A network that was never validated is already absent, so remove does nothing and
            // connectivity stays the same.
            AndroidConnectivitySource.this.validNetworks.remove(network);
            AndroidConnectivitySource androidConnectivitySource = AndroidConnectivitySource.this;
            androidConnectivitySource.updateConnectivity("onLost", !androidConnectivitySource.validNetworks.isEmpty());
        }

        @Override // android.net.ConnectivityManager.NetworkCallback
        public void onUnavailable() {
            XMediatorLogger.INSTANCE.debug_brL6HTI(ConnectivityLogging.CATEGORY, new Function0() {
                @Override // kotlin.jvm.functions.Function0
                public final Object invoke() {
                    String unavailableMessage;
                    unavailableMessage = AndroidConnectivitySource.unavailableMessage();
                    return unavailableMessage;
                }
            });
            // Drops every tracked network, so the recomputed value passed below is always false
            // here.
            AndroidConnectivitySource.this.validNetworks.clear();
            AndroidConnectivitySource androidConnectivitySource = AndroidConnectivitySource.this;
            androidConnectivitySource.updateConnectivity("onUnavailable", !androidConnectivitySource.validNetworks.isEmpty());
        }
    };

    /**
     * Static message builders are called only from lambdas handed to the logger, which keeps the
     * string building out of the callback logic.
     */
    public static final String alreadyInitializedMessage() {
        return "AndroidConnectivitySource already initialized. Skipping re-initialization.";
    }

    public static final String initialConnectedMessage(AndroidConnectivitySource androidConnectivitySource) {
        return "AndroidConnectivitySource initialize: initialConnected=" + ((Boolean) androidConnectivitySource.connectedState.getValue()).booleanValue();
    }

    public static final String missingManagerMessage() {
        return "AndroidConnectivitySource initialize: ConnectivityManager is null.";
    }

    public static final String registrationFailedMessage(Throwable th) {
        return "AndroidConnectivitySource initialize: failed to register network callback: " + th.getMessage();
    }

    public static final String availableMessage(Network network) {
        return "NetworkCallback.onAvailable(" + network + ").";
    }

    public static final String capabilitiesChangedMessage(Network network, boolean z) {
        return "NetworkCallback.onCapabilitiesChanged(" + network + ") hasValidatedInternet=" + z + ".";
    }

    public static final String lostMessage(Network network) {
        return "NetworkCallback.onLost(" + network + ").";
    }

    public static final String unavailableMessage() {
        return "NetworkCallback.onUnavailable().";
    }

    public static final String connectivityChangedMessage(boolean z, String str) {
        return "Connectivity changed: online=" + z + " (" + str + ").";
    }

    public static final String callbackRegisteredMessage() {
        return "AndroidConnectivitySource initialize: registered internet network callback.";
    }

    @Override // com.weldedor.android.xmediator.core.internal.ConnectivitySource
    public boolean isConnected() {
        return ((Boolean) this.connectedState.getValue()).booleanValue();
    }

    @Override // com.weldedor.android.xmediator.core.internal.ConnectivitySource
    public void initialize(@NotNull Application application) {
        // compareAndSet lets just one caller through while the flag is false; others log and
        // return without changing state or registering a second callback.
        if (!this.initialized.compareAndSet(false, true)) {
            XMediatorLogger.INSTANCE.debug_brL6HTI(ConnectivityLogging.CATEGORY, new Function0() {
                @Override // kotlin.jvm.functions.Function0
                public final Object invoke() {
                    String message;
                    message = AndroidConnectivitySource.alreadyInitializedMessage();
                    return message;
                }
            });
            return;
        }
        // A null or unexpected service object falls back to a null manager, which sets the
        // snapshot below to offline.
        Object systemService = application.getSystemService("connectivity");
        ConnectivityManager connectivityManager = systemService instanceof ConnectivityManager ? (ConnectivityManager) systemService : null;
        this.connectedState.setValue(Boolean.valueOf(connectivityManager != null ? NetworkConnectivity.hasValidatedInternet(connectivityManager) : false));
        XMediatorLogger.INSTANCE.debug_brL6HTI(ConnectivityLogging.CATEGORY, new Function0() {
            @Override // kotlin.jvm.functions.Function0
            public final Object invoke() {
                String message;
                message = AndroidConnectivitySource.initialConnectedMessage(AndroidConnectivitySource.this);
                return message;
            }
        });
        // Clearing the flag means a later initialize call starts over instead of being skipped.
        if (connectivityManager == null) {
            this.initialized.set(false);
            XMediatorLogger.INSTANCE.warning_brL6HTI(ConnectivityLogging.CATEGORY, new Function0() {
                @Override // kotlin.jvm.functions.Function0
                public final Object invoke() {
                    String message;
                    message = AndroidConnectivitySource.missingManagerMessage();
                    return message;
                }
            });
            return;
        }
        // The request is built with a single required capability; the callback fires only for
        // networks matching it, and validation is still checked on each capability event.
        NetworkRequest build = new NetworkRequest.Builder().addCapability(12).build();
        Object b;
        // Registration is wrapped in a Kotlin Result so any Throwable becomes a failure value
        // instead of escaping initialize.
        try {
            Result.Companion companion = Result.Companion;
            connectivityManager.registerNetworkCallback(build, this.networkCallback);
            XMediatorLogger.INSTANCE.debug_brL6HTI(ConnectivityLogging.CATEGORY, new Function0() {
                @Override // kotlin.jvm.functions.Function0
                public final Object invoke() {
                    String message;
                    message = AndroidConnectivitySource.callbackRegisteredMessage();
                    return message;
                }
            });
            b = Unit.INSTANCE;
        } catch (Throwable th) {
            Result.Companion companion2 = Result.Companion;
            b = ResultKt.createFailure(th);
        }
        // On failure the flag is cleared for a retry, but the snapshot taken above stays in
        // connectedState and no callback will update it until registration succeeds.
        final Throwable e = b instanceof Result.Failure ? ((Result.Failure) b).exception : null;
        if (e != null) {
            this.initialized.set(false);
            XMediatorLogger.INSTANCE.warning_brL6HTI(ConnectivityLogging.CATEGORY, new Function0() {
                @Override // kotlin.jvm.functions.Function0
                public final Object invoke() {
                    String message;
                    message = AndroidConnectivitySource.registrationFailedMessage(e);
                    return message;
                }
            });
        }
    }

    public final void updateConnectivity(final String reason, final boolean isOnline) {
        // Writing only on a real change limits the log to actual transitions, as a state flow
        // would ignore an equal value anyway.
        if (((Boolean) this.connectedState.getValue()).booleanValue() != isOnline) {
            MutableStateFlow<Boolean> mutableStateFlow = this.connectedState;
            Boolean valueOf = Boolean.valueOf(isOnline);
            mutableStateFlow.setValue(valueOf);
            XMediatorLogger.INSTANCE.debug_brL6HTI(ConnectivityLogging.CATEGORY, new Function0() {
                @Override // kotlin.jvm.functions.Function0
                public final Object invoke() {
                    String message;
                    message = AndroidConnectivitySource.connectivityChangedMessage(isOnline, reason);
                    return message;
                }
            });
        }
    }
}
