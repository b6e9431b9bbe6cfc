/*
 * Builds and holds the SDK's adapter registry and bid resolver, both created once in the
 * constructor. The AdapterRegistry receives the app key, adapter catalog, repository, telemetry,
 * clock, Application, package name and activity provider. The ServerBidResolver receives the
 * adapters, clock, Application, package name, CoreConfig and activity provider. The app key,
 * repository and package name are also exposed directly.
 */
package com.weldedor.android.xmediator.core.internal;

import android.app.Application;

import com.weldedor.android.xmediator.core.domain.context.ActivityProvider;

import org.jetbrains.annotations.NotNull;

/** Container holding the adapter registry and the event factory. */
public final class ServiceContainer {
    @NotNull
    public final String sdkAppKey;
    @NotNull
    public final SdkRepository repository;
    @NotNull
    public final String packageName;
    @NotNull
    public final AdapterRegistry adapterRegistry;
    /**
     * Typed ServerBidResolver; unlike the registry, it gets the CoreConfig but not the app key,
     * repository or telemetry.
     */
    @NotNull
    public final ServerBidResolver eventFactory;

    public ServiceContainer(String sdkAppKey, SdkRepository repository, CoreConfig config, AdapterCatalog adapters,
            TelemetryService telemetryService, TimeProvider dateTimeProvider, Application context, String packageName,
            ActivityProvider activityProvider) {
        CoreModule coreModule = CoreModule.INSTANCE;
        this.sdkAppKey = sdkAppKey;
        this.repository = repository;
        this.packageName = packageName;
        this.adapterRegistry = new AdapterRegistry(sdkAppKey, adapters, repository, telemetryService, dateTimeProvider,
                context, packageName, activityProvider);
        this.eventFactory = new ServerBidResolver(adapters, dateTimeProvider, context, packageName, config,
                activityProvider);
    }
}
