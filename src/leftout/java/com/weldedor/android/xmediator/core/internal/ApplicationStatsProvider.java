/*
 * Builds a fresh ApplicationStats on each get call, with nothing cached. It draws on three
 * sources: the session settings' network list, values that ToggleRegistry merges from the app,
 * lifecycle, fallback and web view providers, and, when exit tracking is toggled on, a description
 * of the last process exit.
 */
package com.weldedor.android.xmediator.core.internal;

import com.drabenex.xmediator.core.utils.XMediatorToggles;

import java.util.LinkedHashMap;
import java.util.List;

import kotlin.collections.CollectionsKt;
import kotlin.jvm.internal.Reflection;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public final class ApplicationStatsProvider implements InstanceProvider {
    @NotNull
    public final SessionSettings config;
    @Nullable
    public final ExitReasonProvider exitReasonProvider;

    public ApplicationStatsProvider(@NotNull SessionSettingsSource sessionSettingsSource, @Nullable ExitReasonProvider exitReasonProvider) {
        this.config = sessionSettingsSource;
        this.exitReasonProvider = exitReasonProvider;
    }

    @Override
    @NotNull
    public final ApplicationStats get() {
        List<String> networks = config.getNetworks();
        // Only registered providers of exactly these four classes contribute. Keys are
        // InfoKey.toString() strings, and the UNSET health value is handed to each provider's
        // collect.
        final LinkedHashMap map = ToggleRegistry.filterMapsFor(CollectionsKt.listOf(Reflection.getOrCreateKotlinClass(AppInfoProvider.class), Reflection.getOrCreateKotlinClass(LifecycleInfoProvider.class), Reflection.getOrCreateKotlinClass(FallbackInfoProvider.class), Reflection.getOrCreateKotlinClass(WebViewInfoProvider.class)), HealthStatus.UNSET);
        InfoKey kpVar = InfoKey.LIFECYCLE_APP_VISIBILITY;
        // A missing visibility key gives an empty string, while the memory lookups below give
        // null. A stored value of another type fails its cast with ClassCastException.
        String str = (String) (map.containsKey(kpVar.toString()) ? map.get(kpVar.toString()) : "");
        // An empty network list is reported as null rather than as an empty list.
        List EMPTY_NETWORKS = !networks.isEmpty() ? networks : null;
        InfoKey kpVar2 = InfoKey.MEMORY_APP_USAGE;
        Integer num = (Integer) (map.containsKey(kpVar2.toString()) ? map.get(kpVar2.toString()) : null);
        InfoKey kpVar3 = InfoKey.MEMORY_APP_FREE_PERCENTAGE;
        Integer num2 = (Integer) (map.containsKey(kpVar3.toString()) ? map.get(kpVar3.toString()) : null);
        InfoKey kpVar4 = InfoKey.MEMORY_APP_MAX;
        Integer num3 = (Integer) (map.containsKey(kpVar4.toString()) ? map.get(kpVar4.toString()) : null);
        XMediatorToggles toggles = XMediatorToggles.INSTANCE;
        String str2 = null;
        if (toggles.isApplicationExitTrackingEnabled$com_weldedor_android_xmediator_core()) {
            ExitReasonProvider provider = exitReasonProvider;
            ExitReport crashReport = null;
            if (provider != null) {
                // The reason set follows the first enabled toggle, checked in the order crash,
                // user exit, system exit. For example, crash off and user exit on picks
                // USER_STOP_REASONS, and with all three off ALL_REASONS is used.
                crashReport = provider.getLastExitReport(toggles.isApplicationExitTrackingCrashReasonsEnabled$com_weldedor_android_xmediator_core() ? CrashReasonSets.CRASH_REASONS : toggles.isApplicationExitTrackingUserExitReasonsEnabled$com_weldedor_android_xmediator_core() ? CrashReasonSets.USER_STOP_REASONS : toggles.isApplicationExitTrackingSystemExitReasonsEnabled$com_weldedor_android_xmediator_core() ? CrashReasonSets.PERMISSION_REASONS : CrashReasonSets.ALL_REASONS);
            }
            if (crashReport != null) {
                str2 = crashReport.describe();
            }
        }

        return new ApplicationStats(str, EMPTY_NETWORKS, num, num2, num3, str2);
    }
}
