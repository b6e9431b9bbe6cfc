/*
 * Builds a Settings2 snapshot of app status from the configured network list, from visibility and
 * memory values gathered through Extras, and, when exit tracking is enabled, from the last app
 * exit reason. Every value is read fresh on each get call, and missing values become null, except
 * visibility, which becomes an empty string.
 */
package com.weldedor.android.xmediator.core.internal;

import com.drabenex.xmediator.core.utils.XMediatorToggles;

import java.util.LinkedHashMap;
import java.util.List;

import kotlin.jvm.internal.Reflection;
import kotlin.reflect.KClass;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import kotlin.collections.CollectionsKt;

public final class ApplicationStatusProvider implements StatusProvider {
    @NotNull
    public final NetworkSessionStore config;
    @Nullable
    public final ExitReasonProvider exitReasonProvider;

    public ApplicationStatusProvider(
            @NotNull DefaultStatsRepository sdkConfiguration,
            @Nullable ExitReasonProvider exitReasonProvider
    ) {
        this.config = sdkConfiguration;
        this.exitReasonProvider = exitReasonProvider;
    }

    @Override
    @NotNull
    public final Settings2 get() {
        List<String> networks = config.getNetworks();
        ExtrasRequestParameters requestParameters = Extras.requestParameters;
        // Collects info only from these four provider classes at DetailLevel.UNSET; the resulting
        // map is keyed by InfoType string names, which the lookups below rely on.
        LinkedHashMap info = Extras.filterByRule(
                CollectionsKt.listOf(new KClass[]{
                        Reflection.getOrCreateKotlinClass(MemoryInfoProvider.class),
                        Reflection.getOrCreateKotlinClass(LifecycleInfoProvider.class),
                        Reflection.getOrCreateKotlinClass(ExtrasRequestParameters.class),
                        Reflection.getOrCreateKotlinClass(WebViewInfoProvider.class)
                }),
                DetailLevel.UNSET
        );
        String lifecycleKey = InfoType.LIFECYCLE_APP_VISIBILITY.toString();
        // A missing entry becomes "" so appVisibility is never null; a non-String value would fail
        // the cast on the next line.
        Object rawVisibilityInfo = info.containsKey(lifecycleKey) ? info.get(lifecycleKey) : "";
        String appVisibility = (String) rawVisibilityInfo;
        // An empty list is sent as null rather than as an empty list.
        List<String> currentNetworks = !networks.isEmpty() ? networks : null;
        String memoryKey = InfoType.MEMORY_APP_USAGE.toString();
        // Each memory entry is optional and becomes null when absent; present values must be
        // Integer or the cast throws.
        Object memoryInfo = info.containsKey(memoryKey) ? info.get(memoryKey) : null;
        Integer appMemoryUsage = (Integer) memoryInfo;
        String freeMemoryKey = InfoType.MEMORY_APP_FREE_PERCENTAGE.toString();
        Object freeMemoryInfo = info.containsKey(freeMemoryKey) ? info.get(freeMemoryKey) : null;
        Integer appFreePercentage = (Integer) freeMemoryInfo;
        String maxMemoryKey = InfoType.MEMORY_APP_MAX.toString();
        Object maxMemoryInfo = info.containsKey(maxMemoryKey) ? info.get(maxMemoryKey) : null;
        Integer appMaxMemory = (Integer) maxMemoryInfo;
        String lastExitReason = null;
        // The exit reason stays null unless tracking is enabled and a provider is present.
        if (XMediatorToggles.INSTANCE.isApplicationExitTrackingEnabled$com_weldedor_android_xmediator_core()) {
            ExitReasonProvider provider = this.exitReasonProvider;
            ApplicationExitInfo exitInfo = null;
            if (provider != null) {
                // Reason sets are picked by priority: crash, then user, then system, then all.
                // Example: crash off, user on, system on selects userReasons.
                exitInfo = provider.getLastExitInfo(
                        XMediatorToggles.INSTANCE.isApplicationExitTrackingCrashReasonsEnabled$com_weldedor_android_xmediator_core()
                                ? AppExitReasonSets.crashReasons
                                : XMediatorToggles.INSTANCE.isApplicationExitTrackingUserExitReasonsEnabled$com_weldedor_android_xmediator_core()
                                ? AppExitReasonSets.userReasons
                                : XMediatorToggles.INSTANCE.isApplicationExitTrackingSystemExitReasonsEnabled$com_weldedor_android_xmediator_core()
                                ? AppExitReasonSets.systemReasons
                                : AppExitReasonSets.allReasons);
            }
            // Null when there is no provider or it returns no exit info.
            lastExitReason = exitInfo != null ? exitInfo.toKey() : null;
        }
        return new Settings2(
                appVisibility,
                currentNetworks,
                appMemoryUsage,
                appFreePercentage,
                appMaxMemory,
                lastExitReason
        );
    }
}
