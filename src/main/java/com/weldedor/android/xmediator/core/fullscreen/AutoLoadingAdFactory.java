/*
 * Creates auto-loading fullscreen ads of one type: each create call builds a new scope, a retry
 * loader that uses the configured backoff with a retry timer running in that scope, and an
 * AutoLoadingFullscreen tied to the given name. The same ConnectivityGate goes both to the timer
 * and to the ad.
 */
package com.weldedor.android.xmediator.core.fullscreen;

import com.drabenex.xmediator.core.utils.HelperMethodsKt;
import com.weldedor.android.xmediator.core.internal.AppVisibilityAwareTimer;
import com.weldedor.android.xmediator.core.internal.ConnectivityGate;
import com.weldedor.android.xmediator.core.internal.RetryConfig;
import com.weldedor.android.xmediator.core.internal.RetryLoader;
import com.weldedor.android.xmediator.core.internal.AppConfigs;

import java.util.UUID;

import org.jetbrains.annotations.NotNull;

import kotlinx.coroutines.CoroutineScope;
import kotlinx.coroutines.CoroutineScopeKt;
import kotlinx.coroutines.SupervisorKt;
import kotlinx.coroutines.Dispatchers;

public final class AutoLoadingAdFactory<T extends FullscreenWrapper> {

    @NotNull
    public final FullscreenWrapperFactory<T> wrapperFactory;

    @NotNull
    public final ConnectivityGate config;

    public AutoLoadingAdFactory(@NotNull FullscreenWrapperFactory<T> wrapperFactory, @NotNull ConnectivityGate config) {
        this.wrapperFactory = wrapperFactory;
        this.config = config;
    }

    @NotNull
    public final AutoLoadingFullscreen<T> create(@NotNull String name) {
        CoroutineScope autoLoadScope = CoroutineScopeKt.CoroutineScope(SupervisorKt.SupervisorJob(null).plus(Dispatchers.getMain()));
        FullscreenWrapperFactory<T> fullscreenWrapperFactory = this.wrapperFactory;
        // The backoff settings are read from AppConfigs on every create, so later ads use
        // whatever value is current at that moment.
        RetryConfig.Enabled requestRetryBackoff = AppConfigs.requestRetryBackoff;
        // A fresh short id from a random UUID is given to the timer along with the autoload-retry
        // label, so each created ad's timer carries its own id.
        String shortUuid = HelperMethodsKt.shortUuid(UUID.randomUUID());
        AutoLoadingFullscreen<T> autoLoadingFullscreen = new AutoLoadingFullscreen<>(fullscreenWrapperFactory, name, new RetryLoader(requestRetryBackoff, new AppVisibilityAwareTimer(autoLoadScope, "autoload-retry", shortUuid, this.config)), this.config);
        return autoLoadingFullscreen;
    }
}
