/*
 * Keeps a fixed list of all info providers and a replaceable static list of registered ones.
 * filterMapsFor picks registered providers by exact runtime class, calls collect on each match in
 * list order and merges the results into one LinkedHashMap, while close closes each registered
 * provider. registeredToggles starts empty, so until it is reassigned filterMapsFor returns an
 * empty map and close does nothing.
 */
package com.weldedor.android.xmediator.core.internal;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import kotlin.collections.CollectionsKt;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Reflection;

import org.jetbrains.annotations.NotNull;

public final class ToggleRegistry implements AutoCloseable {
    @NotNull
    public static final FallbackInfoProvider fallbackInstance = new FallbackInfoProvider(0);
    @NotNull
    public static final List<InfoProvider> allToggles;
    @NotNull
    public static List<? extends InfoProvider> registeredToggles;

    static {
        allToggles = CollectionsKt.listOf(new InfoProvider[]{new DelegatingInfoProvider(), new AppInfoProvider(0), new DeviceInfoProvider(0), new RuntimeInfoProvider(0), new CarrierInfoProvider(), new LifecycleInfoProvider(), new WebViewInfoProvider()});
        registeredToggles = CollectionsKt.emptyList();
    }

    // Merges the values of every registered provider whose class is in the given list.
    @NotNull
    public static LinkedHashMap filterMapsFor(@NotNull final List classes, @NotNull HealthStatus defaultHealth) {
        final Function1 matches = (Function1<InfoProvider, Boolean>) (InfoProvider toggle) -> matchesToggle(classes, toggle);
        final LinkedHashMap map = new LinkedHashMap();
        final Iterable registered = registeredToggles;
        // Matches are gathered first and collected afterwards, so no collect call runs until
        // filtering has finished.
        final ArrayList matching = new ArrayList();
        final Iterator registeredIterator = registered.iterator();

        while (true) {
            Object nextToggle;
            Boolean match;
            do {
                if (!registeredIterator.hasNext()) {
                    final int size = matching.size();

                    for (int i = 0; i < size; ++i) {
                        final Object matched = matching.get(i);
                        InfoProvider toggle = (InfoProvider) matched;
                        Map map2 = toggle.collect(defaultHealth);
                        // With putAll, a key supplied by two matching providers keeps the value
                        // from the one later in registeredToggles.
                        map.putAll(map2);
                    }

                    return map;
                }

                nextToggle = registeredIterator.next();
                match = (Boolean) matches.invoke(nextToggle);
            } while (!match);

            matching.add(nextToggle);
        }
    }

    @Override
    public final void close() {
        final Iterator it = registeredToggles.iterator();

        while (true) {
            while (it.hasNext()) {
                InfoProvider t = (InfoProvider) it.next();
                // An exception from one provider's close ends the loop, leaving later providers
                // unclosed.
                t.close();
            }

            return;
        }
    }

    public static final boolean matchesToggle(List classes, InfoProvider it) {
        // Compares Kotlin class objects for equality, so a subclass of a listed provider does not
        // match unless it is listed itself.
        return classes.contains(Reflection.getOrCreateKotlinClass(it.getClass()));
    }

}
