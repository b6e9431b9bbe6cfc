/*
 * Gathers attribute maps from a set of attribute stores and closes those stores. filterByRule and
 * close both work only on the static rules list. allRules is a separate fixed list of every
 * provider, built once when the class loads.
 */
package com.weldedor.android.xmediator.core.internal;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;

import kotlin.jvm.internal.Reflection;
import kotlin.reflect.KClass;

import org.jetbrains.annotations.NotNull;

import kotlin.collections.CollectionsKt;

public final class SegmentationRuleRegistry implements AutoCloseable {

    @NotNull
    public static final SegmentationRuleRegistryCompanion INSTANCE = new SegmentationRuleRegistryCompanion(0);
    @NotNull
    public static List<? extends AttributeStore> rules = CollectionsKt.emptyList();

    @NotNull
    public static final List<AttributeStore> allRules;

    static {
        AppInfoProvider appInfoProvider = new AppInfoProvider();
        MemoryInfoProvider memoryInfoProvider = new MemoryInfoProvider(0);
        DeviceInfoProvider deviceInfoProvider = new DeviceInfoProvider(0);
        DetailLevel unsetLevel = DetailLevel.UNSET;
        allRules = CollectionsKt.listOf(new AttributeStore[]{
                appInfoProvider,
                memoryInfoProvider,
                deviceInfoProvider,
                new SoftwareInfoProvider(0),
                new CarrierInfoProvider(),
                new LifecycleInfoProvider(),
                new WebViewInfoProvider()
        });
    }

    /**
     * Collects the attributes of the active stores whose class is in the given list.
     */
    @NotNull
    public static LinkedHashMap<String, Object> filterByRule(@NotNull final List<? extends KClass<? extends AttributeStore>> storeClasses, @NotNull DetailLevel detailLevel) {
        LinkedHashMap<String, Object> linkedHashMap = new LinkedHashMap<>();
        Iterable<? extends AttributeStore> iterable = rules;
        Collection arrayList = new ArrayList<>();
        // Keeps the order of rules. When two matching stores return the same key, putAll lets the
        // later store's value win.
        for (Object element$iv$iv : iterable) {
            if (SegmentationRuleRegistry.matchesRule(storeClasses, (AttributeStore) element$iv$iv)) {
                arrayList.add(element$iv$iv);
            }
        }
        Iterator<AttributeStore> it = ((List) arrayList).iterator();
        while (it.hasNext()) {
            linkedHashMap.putAll(it.next().getAttributes(detailLevel));
        }
        return linkedHashMap;
    }

    @Override
    public final void close() {
        // Closes stores in list order. If one close throws, the stores after it are not closed.
        Iterator<? extends AttributeStore> it = rules.iterator();
        while (it.hasNext()) {
            it.next().close();
        }
    }

    public static final boolean matchesRule(List<? extends KClass<? extends AttributeStore>> list, AttributeStore it) {
        // Compares exact runtime classes, so an instance of a subclass of a listed class does not
        // match.
        return list.contains(Reflection.getOrCreateKotlinClass(it.getClass()));
    }
}
