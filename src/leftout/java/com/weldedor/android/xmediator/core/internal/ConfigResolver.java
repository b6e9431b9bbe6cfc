/*
 * Builds a filtered list of available ad instances from two optional sources: loadable ad items
 * from a SessionRegistry, checked against adConfig, and stored instance entries from an
 * InstanceInfoStore, checked against instanceConfig. Both paths use filterAndMap, which groups
 * items by network name, applies maxPerGroup to each group, filters by allowed networks and
 * instance ids, maps to InstanceInfo and applies maxTotal. resolve runs whichever paths are
 * configured, logs the configs and the outcome, and returns both results in a ResolvedStatus.
 */
package com.weldedor.android.xmediator.core.internal;

import com.drabenex.xmediator.core.utils.logging.Category;
import com.drabenex.xmediator.core.utils.logging.XMediatorLogger;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import kotlin.jvm.functions.Function1;
import kotlin.collections.CollectionsKt;

public final class ConfigResolver implements StatusResolver {
    @Nullable
    public final FilterConfig adConfig;
    @Nullable
    public final FilterConfig instanceConfig;
    @Nullable
    public final SessionRegistry source;
    @Nullable
    public final InstanceInfoStore userProperties;

    public ConfigResolver(@Nullable FilterConfig adConfig, @Nullable FilterConfig instanceConfig, @Nullable SessionRegistry source, @Nullable InstanceInfoStore userProperties) {
        this.adConfig = adConfig;
        this.instanceConfig = instanceConfig;
        this.source = source;
        this.userProperties = userProperties;
    }

    /**
     * Order is group, per-group limit, filter, map, total limit; the per-group limit is applied
     * before filtering, so filtered-out items still count toward their group's limit.
     */
    public static FilterResult filterAndMap(List list, FilterConfig adConfiguration, Function1 keyOf, Function1 mapper, String restoredInstanceId) {
        // groups the items by key, keeping insertion order
        LinkedHashMap groups = new LinkedHashMap<>();
        for (Object item : list) {
            Object key = keyOf.invoke(item);
            Object group = groups.get(key);
            if (group == null) {
                group = new ArrayList<>();
                groups.put(key, group);
            }
            ((List) group).add(item);
        }
        ArrayList limited = new ArrayList<>();
        for (Map.Entry entry : (Set<Map.Entry>) groups.entrySet()) {
            Iterable value = (Iterable) entry.getValue();
            // A null maxPerGroup passes the group's own size as the limit.
            Integer maxPerGroup = adConfiguration.maxPerGroup;
            CollectionsKt.addAll(limited, CollectionsKt.take(value, maxPerGroup != null ? maxPerGroup.intValue() : ((List) entry.getValue()).size()));
        }
        ArrayList filtered = new ArrayList<>();
        int size = limited.size();
        int mapIndex = 0;
        int index = 0;
        while (index < size) {
            Object item = limited.get(index);
            index++;
            String key = (String) keyOf.invoke(item);
            List<String> allowedKeys = adConfiguration.allowedKeys;
            boolean allowed = true;
            // an empty key list means no key filtering
            if (allowedKeys == null || !allowedKeys.isEmpty()) {
                List<String> allowedKeys2 = adConfiguration.allowedKeys;
                if (allowedKeys2 != null) {
                    allowed = allowedKeys2.contains(key);
                }
                if (!allowed) {
                    continue;
                }
            }
            // With a non-empty allowedIds, an item passes only when its own instance id is listed.
            if (!adConfiguration.allowedIds.isEmpty() && !adConfiguration.allowedIds.contains(((InstanceInfo) mapper.invoke(item)).instanceId)) {
                continue;
            }
            filtered.add(item);
        }
        ArrayList mapped = new ArrayList<>(CollectionsKt.collectionSizeOrDefault(filtered, 10));
        int filteredSize = filtered.size();
        while (mapIndex < filteredSize) {
            Object item = filtered.get(mapIndex);
            mapIndex++;
            mapped.add(mapper.invoke(item));
        }
        Integer maxTotal;
        // The first FilterResult value is the input size before any step, not the count kept; a
        // null maxTotal passes the mapped size as the limit.
        return new FilterResult(list.size(), CollectionsKt.take(mapped, (maxTotal = adConfiguration.maxTotal) != null ? maxTotal.intValue() : mapped.size()));
    }

    public static FilterResult resolveAdItems(List list, FilterConfig adConfiguration, String restoredInstanceId) {
        // Ad items are keyed by network name and mapped together with their waterfall id.
        return filterAndMap(list, adConfiguration, (Function1<LoadableAdItem.Key, String>) ConfigResolver::networkOfItem, (Function1<LoadableAdItem.Key, InstanceInfo>) ConfigResolver::toInstanceInfo, restoredInstanceId);
    }

    /**
     * Stored entries are keyed by network name and mapped without a waterfall id.
     */
    public static FilterResult resolveInstances(InstanceInfoStore userProperties, FilterConfig adConfiguration, String restoredInstanceId) {
        return filterAndMap(userProperties.getAll(), adConfiguration, (Function1<InstanceEntry, String>) ConfigResolver::networkOfEntry, (Function1<InstanceEntry, InstanceInfo>) ConfigResolver::toInstanceInfoFromConfig, restoredInstanceId);
    }

    @Override
    @Nullable
    public final ResolvedStatus resolve(@NotNull String restoredInstanceId) {
        // Throws NullPointerException on a null id before any work.
        restoredInstanceId.getClass();
        FilterConfig adConfiguration = this.adConfig;
        FilterResult noResult = null;
        // With neither config set there is nothing to resolve, and the caller gets null, not an
        // empty status.
        if (adConfiguration == null && this.instanceConfig == null) {
            return null;
        }

        XMediatorLogger logger = XMediatorLogger.INSTANCE;
        Category.Companion companion = Category.Companion;

        String str = ResolverLogging.category;
        companion.getClass();
        logger.info_brL6HTI(str, () -> describeConfigs(this));

        SessionRegistry source = this.source;
        FilterConfig adConfig = this.adConfig;
        // The ad path needs both adConfig and a source; if either is missing, its result is null.
        FilterResult adResult = adConfig != null && source != null ? resolveAdItems(source.getAll(), adConfig, restoredInstanceId) : null;
        InstanceInfoStore userProperties = this.userProperties;
        FilterConfig instanceConfig = this.instanceConfig;
        // The instance path needs both instanceConfig and a store; if either is missing, its
        // result is null.
        FilterResult instanceResult = instanceConfig != null && userProperties != null ? resolveInstances(userProperties, instanceConfig, restoredInstanceId) : noResult;

        ResolvedStatus status = new ResolvedStatus(adResult, instanceResult);
        logger.info_brL6HTI(str, () -> describeStatus(status));
        return status;
    }

    public static final String describeConfigs(ConfigResolver this$0) {
        return "Created with ad Config: " + this$0.adConfig + " & instance Config: " + this$0.instanceConfig;
    }

    public static final String describeStatus(ResolvedStatus status) {
        return "Created status: " + status;
    }

    public static final InstanceInfo toInstanceInfo(LoadableAdItem.Key key) {
        key.getClass();
        AdEntry.AdSuccess item;
        AdInformation information;
        // Instance id, network name and metadata come from the item's information, expiration from
        // the item, and the waterfall id from the key's waterfall.
        return new InstanceInfo((information = (item = key.item).information).instanceId, information.networkName, item.expirationTime, information.metadata, key.waterfall.id);
    }

    public static final InstanceInfo toInstanceInfoFromConfig(InstanceEntry config) {
        config.getClass();
        return new InstanceInfo(config.instanceId, config.networkName, config.expirationTime, config.metadata, null);
    }

    public static final String networkOfItem(LoadableAdItem.Key key) {
        key.getClass();
        return key.item.information.networkName;
    }

    public static final String networkOfEntry(InstanceEntry config) {
        config.getClass();
        return config.networkName;
    }
}
