/*
 * Starts an AdProvider with the configuration taken from the XMediatorConfig singleton, writing an
 * info log line first.
 */
package com.weldedor.android.xmediator.core.internal;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import kotlin.coroutines.intrinsics.IntrinsicsKt;
import kotlin.Unit;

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
        // If start returned the same object that IntrinsicsKt.getCOROUTINE_SUSPENDED() returns, that object is passed back
        // unchanged; any other result is replaced by Unit.INSTANCE, so the provider's own return value
        // never reaches the caller.
        return (object == IntrinsicsKt.getCOROUTINE_SUSPENDED()) ? object : Unit.INSTANCE;
    }

    public static final String startMessage() {
        return "Starting ad provider";
    }
}
