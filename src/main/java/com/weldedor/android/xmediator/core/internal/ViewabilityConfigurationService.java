/*
 * Resolves an ad's viewability configuration from a shared static map, trying keys from the most
 * specific combination of mediation, placement and type down to a global default. It then decides
 * whether to force the SDK impression. For X3M, or when a skip toggle is on, per-adapter toggles
 * by ad format decide. In every other case the result is copied with its fourth constructor
 * argument set to true. updateConfigurations replaces the whole shared map, so all later lookups
 * see the new entries.
 */
package com.weldedor.android.xmediator.core.internal;

import com.drabenex.xmediator.core.domain.waterfall.entities.request.AdType;
import com.drabenex.xmediator.core.utils.XMediatorToggles;
import com.drabenex.xmediator.core.utils.logging.XMediatorLogger;

import java.util.Map;

import org.jetbrains.annotations.NotNull;

import kotlin.collections.CollectionsKt;
import kotlin.NoWhenBranchMatchedException;

public final class ViewabilityConfigurationService {
    public ViewabilityConfigurationService() {
        Map<String, ImpressionConfig> map = ViewabilityConfigStore.entries;
    }

    public static final String buildUpdateMessage(Map map) {
        return "ViewabilityConfigurationService#updateConfigurations: " + map;
    }

    @NotNull
    public final ImpressionConfig resolveConfiguration(@NotNull AdType type, @NotNull Mediation mediation, @NotNull String placement, @NotNull String adapterName) {
        XMediatorToggles toggles = XMediatorToggles.INSTANCE;
        ImpressionConfig configuration = null;
        // For a type value t this key is default.t, used near the end of the fallback chain below.
        String defaultTypeKey = "default." + type.getValue();

        // An exact early match is returned as configured, without forcing the SDK impression
        if (toggles.getViewabilityEarlyFullKeysMatch$com_weldedor_android_xmediator_core()) {
            StringBuilder sb = new StringBuilder();
            sb.append(mediation.id);
            sb.append('.');
            sb.append(placement);
            sb.append('.');
            sb.append(type.getValue());
            // With mediation id m, placement p and type value t, the early key is m.p.t, the same
            // as the first fallback key. Only this early path returns before the forcing logic.
            configuration = ViewabilityConfigStore.entries.get(sb.toString());
        }
        if (configuration != null) {
            return configuration;
        }

        // Keys from the most specific to the most generic
        for (String value : CollectionsKt.listOf(new String[]{mediation.id + '.' + placement + '.' + type.getValue(), mediation.id + '.' + placement, "default." + placement, mediation.id, defaultTypeKey, "default"})) {
            // For m, p and t, lookups go in the order m.p.t, m.p, default.p, m, default.t,
            // default, and stop at the first key with a stored entry.
            ImpressionConfig config = ViewabilityConfigStore.entries.get(value);
            if (config != null) {
                configuration = config;
                break;
            }
        }
        if (configuration == null) {
            // If no key has an entry, the built-in DEFAULT is used.
            configuration = ImpressionConfig.DEFAULT;
        }

        // Other mediations skip this block and always get the forced copy below.
        if (mediation == Mediation.X3M || toggles.isEnabled$com_weldedor_android_xmediator_core("skip_force_mediation_sdk_impression")
                || toggles.isEnabled$com_weldedor_android_xmediator_core("force_mediation_" + mediation.id + "_sdk_impression_disabled")) {
            boolean forced = true;
            // Banners read the banner toggle for the adapter. Interstitial, rewarded and app-open
            // share the fullscreen toggle. Native leaves forced as true.
            switch (type) {
                case BANNER:
                    forced = ViewabilityToggles.isForceImpressionEnabled(toggles, adapterName, "banner");
                    break;
                case INTERSTITIAL:
                case REWARDED:
                case APP_OPEN:
                    forced = ViewabilityToggles.isForceImpressionEnabled(toggles, adapterName, "fullscreen");
                    break;
                case NATIVE:
                    break;
                default:
                    throw new NoWhenBranchMatchedException();
            }
            // When the toggle turns forcing off, the looked-up configuration is returned as
            // stored.
            if (!forced) {
                return configuration;
            }
        }
        // Every other field is copied from the resolved configuration.
        return new ImpressionConfig(configuration.minViewTime, configuration.interval, configuration.minVisibility, true,
                configuration.viewErrorThreshold, configuration.closeErrorThreshold, configuration.iafDelayBetweenAds);
    }

    public final void updateConfigurations(@NotNull Map<String, ImpressionConfig> configs) {
        XMediatorLogger.INSTANCE.debug_brL6HTI(ViewabilityLog.CATEGORY, () -> buildUpdateMessage(configs));
        // The map is replaced, not merged, so keys absent from configs are gone afterwards. The
        // debug message is built only when the logger invokes the lambda.
        ViewabilityConfigStore.entries = configs;
    }

    @NotNull
    public final ImpressionConfig getDefaultConfiguration(@NotNull AdType adType) {
        // Ignores mediation and placement and tries only default.t, then default, then the
        // built-in DEFAULT.
        for (String str : CollectionsKt.listOf(new String[]{"default." + adType.getValue(), "default"})) {
            ImpressionConfig config = ViewabilityConfigStore.entries.get(str);
            if (config != null) {
                return config;
            }
        }
        return ImpressionConfig.DEFAULT;
    }
}
