/*
 * Turns a loosely typed adapter configuration map into an AdapterLoadConfig wrapped in a success
 * Either, or into an InvalidConfiguration error when adunit_id is absent or not a String. All
 * other keys are optional. Ad space and slot id are converted with toString, the two autorefresh
 * flags are parsed and OR-ed into one value, the fix flag depends only on whether its key exists,
 * and lep is filtered down to its String values.
 */
package com.drabenex.xmediator.mediation.applovin.internal;

import com.drabenex.xmediator.core.domain.core.Either;
import com.drabenex.xmediator.core.domain.core.EitherKt;
import com.drabenex.xmediator.core.domain.mediation.errors.AdapterLoadError;

import java.util.LinkedHashMap;
import java.util.Map;

import kotlin.collections.MapsKt;

import org.jetbrains.annotations.NotNull;

public final class AdapterConfigParser {
    @NotNull
    public static Either<AdapterLoadError, AdapterLoadConfig> parseConfig(@NotNull Map<String, ?> config) {
        Object adunitId = config.get("adunit_id");
        // A non-String adunit_id, such as the number 123, is treated the same as a missing one,
        // and it is the only key that can make the parse fail.
        String adunitId2 = adunitId instanceof String ? (String) adunitId : null;
        if (adunitId2 == null) {
            return EitherKt.error(AdapterLoadError.InvalidConfiguration.INSTANCE);
        }

        Object adSpaceValue = config.get("adapter_ad_space");
        String adSpace = adSpaceValue != null ? adSpaceValue.toString() : null;

        Object slotIdValue = config.get("aps_slot_id");
        String slotIdStr = slotIdValue != null ? slotIdValue.toString() : null;

        Object maxEnableValue = config.get("adapter_max_enable_autorefresh");
        String maxEnableTxt;
        // Boolean.parseBoolean accepts "true" in any letter case and returns false for everything
        // else, so "TRUE" gives true, while "yes" or an absent key gives false.
        boolean adapterMaxEnableAutorefresh = (maxEnableValue != null && (maxEnableTxt = maxEnableValue.toString()) != null) ? Boolean.parseBoolean(maxEnableTxt) : false;

        Object enableValue2 = config.get("enable_autorefresh");
        String enableTxt;
        boolean _adapterAppliedAutoRefresh;
        boolean adapterEnableAutorefresh = (enableValue2 != null && (enableTxt = enableValue2.toString()) != null) ? Boolean.parseBoolean(enableTxt) : false;

        // Only the key's presence matters here: mapping it to "false", or even to null, still
        // turns the flag off.
        boolean adapterFixMaxAutorefresh = !config.containsKey("adapter_max_fix_autorefresh_disabled");

        Object lepValue = config.get("lep");
        Map<String, String> lep;
        // Any value that is not a Map, including a missing key, produces an empty lep map.
        Map lepMap = lepValue instanceof Map ? (Map) lepValue : null;
        if (lepMap != null) {
            // Keep only the entries whose value is a String
            Map stringEntries = new LinkedHashMap();
            for (Object element : lepMap.entrySet()) {
                Map.Entry it = (Map.Entry) element;
                Object value = it.getValue();
                if (value instanceof String) {
                    stringEntries.put(it.getKey(), value);
                }
            }
            // Copies the entries into a map sized for the filtered count and keeps the source
            // iteration order; keys are passed through without a type check.
            Map lepValues = new LinkedHashMap(MapsKt.mapCapacity(stringEntries.size()));
            for (Object stringElement : stringEntries.entrySet()) {
                Map.Entry it2 = (Map.Entry) stringElement;
                Object key = it2.getKey();
                String valueText = it2.getValue().toString();
                lepValues.put(key, valueText);
            }
            lep = lepValues;
        } else {
            lep = MapsKt.emptyMap();
        }

        // The flags are OR-ed: max=false with enable=true gives true, and only both false gives
        // false.
        if (!adapterMaxEnableAutorefresh && !adapterEnableAutorefresh) {
            _adapterAppliedAutoRefresh = false;
        } else {
            _adapterAppliedAutoRefresh = true;
        }

        return EitherKt.success(new AdapterLoadConfig(
                adunitId2,
                adSpace,
                slotIdStr,
                _adapterAppliedAutoRefresh,
                adapterFixMaxAutorefresh,
                lep
        ));
    }
}
