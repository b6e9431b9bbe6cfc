/*
 * Starts an AdProvider with the configuration taken from the XMediatorConfig singleton, writing an
 * info log line first.
 */
package com.weldedor.android.xmediator.core.internal;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import unnamed.tk8;
import unnamed.vjh;

public final class AdProviderStarter {

    @NotNull
    public final AdProvider adProvider;

    /**
     * Despite its name, this holds the config singleton as a PacingConfigProvider; its getConfig
     * result is what start passes to the provider.
     */
    @NotNull
    public final PacingConfigProvider dispatcher;

    public AdProviderStarter(@NotNull AdProvider adProvider) {
        this.adProvider = adProvider;
        this.dispatcher = XMediatorConfig.INSTANCE;
    }

    @Nullable
    public final Object start(@NotNull final InitializeStartAdProviderContinuation continuation) {
        AdProviderLog.logInfo(AdProviderStarter::startMessage);
        final Object object = this.adProvider.start(this.dispatcher.getConfig(), continuation);
        // If start returned the same object that tk8.l() returns, that object is passed back
        // unchanged; any other result is replaced by vjh.a, so the provider's own return value
        // never reaches the caller.
        return (object == tk8.l()) ? object : vjh.a;
    }

    public static final String startMessage() {
        return "Starting ad provider";
    }
}
