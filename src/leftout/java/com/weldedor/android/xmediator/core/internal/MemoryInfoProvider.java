/*
 * Reports memory figures as a map keyed by attribute name, and the map grows with the requested
 * detail level. initialize must run first, because it obtains the ActivityManager that
 * getAttributes uses to re-read system memory at most once every 3000 ms. Every level gets system
 * totals, ordinal 2 and up adds this process's heap use from Runtime, and ordinal 3 and up adds
 * per-category figures from Debug. close drops memoryInfo, and getAttributes checks for that.
 */
package com.weldedor.android.xmediator.core.internal;

import android.app.ActivityManager;
import android.app.Application;
import android.os.Debug;

import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Locale;
import java.util.Map;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import kotlin.TuplesKt;
import kotlin.Pair;
import kotlin.collections.MapsKt;

public final class MemoryInfoProvider implements AttributeStore {

    public final long refreshIntervalMs = 3000L;

    @NotNull
    public final DetailLevel defaultLevel = DetailLevel.LOW;

    @Nullable
    public ActivityManager activityManager;

    public long lastRefreshTime;

    @Nullable
    public ActivityManager.MemoryInfo memoryInfo = new ActivityManager.MemoryInfo();

    public MemoryInfoProvider(int ignored) {
    }

    public MemoryInfoProvider() {
        this(0);
    }

    @Override
    @NotNull
    public final Map<String, Object> getAttributes(@NotNull DetailLevel requestedLevel) {
        // Refresh memory info if needed
        if (System.currentTimeMillis() - this.lastRefreshTime > this.refreshIntervalMs) {
            // The timestamp moves even while activityManager is null, so a call made before
            // initialize reads nothing and the next attempt waits a full interval.
            this.lastRefreshTime = System.currentTimeMillis();
            if (this.activityManager != null && this.memoryInfo != null) {
                this.activityManager.getMemoryInfo(this.memoryInfo);
            }
        }

        DetailLevel effectiveLevel = requestedLevel;
        // UNSET falls back to defaultLevel LOW, and every later branch depends only on the ordinal
        // of effectiveLevel.
        if (effectiveLevel == DetailLevel.UNSET) {
            effectiveLevel = this.defaultLevel;
        }

        if (this.memoryInfo == null) {
            return MapsKt.emptyMap();
        }

        InfoType infoType = InfoType.CONNECTION_TYPE;

        // Prepare basic memory metrics (in MB)
        Pair[] basicMetrics = {
                TuplesKt.to(
                        StringResolver.lowerCase(Locale.US, "MEMORY_TOTAL", Locale.US),
                        this.memoryInfo.totalMem / 1048576
                ),
                TuplesKt.to(
                        "MEMORY_FREE".toLowerCase(Locale.US),
                        this.memoryInfo.availMem / 1048576
                ),
                TuplesKt.to(
                        "MEMORY_FREE_PERCENTAGE".toLowerCase(Locale.US),
                        (int) (this.memoryInfo.availMem / (double) this.memoryInfo.totalMem * 100.0)
                ),
                TuplesKt.to(
                        "MEMORY_THRESHOLD".toLowerCase(Locale.US),
                        this.memoryInfo.threshold / 1048576
                )
        };

        // The four pairs above turn bytes into whole MB by integer division by 1048576, so a
        // totalMem of 4,000,000,000 gives 3814. The percentage divides in double and truncates, so
        // 1.5 GB free of 4 GB gives 37.
        Map basicMemoryMap = MapsKt.mapOf(basicMetrics);

        // Add runtime memory info from detail level ordinal 2 up
        Map runtimeMemoryMap;
        if (effectiveLevel.ordinal() < 2) {
            runtimeMemoryMap = MapsKt.emptyMap();
        } else {
            Runtime runtime = Runtime.getRuntime();
            runtimeMemoryMap = new LinkedHashMap();
            long usedMemory = runtime.totalMemory() - runtime.freeMemory();
            // The free share is measured against the heap ceiling, not the current heap: with
            // maxMemory 256 MB and 64 MB used, (256 - 64) / 256 * 100 gives 75.
            int freePercent = (int) (((double) runtime.maxMemory() - usedMemory) / runtime.maxMemory() * 100.0);

            Object key;

            key = "MEMORY_APP_USAGE".toLowerCase(Locale.US);
            long appUsage = usedMemory / 1048576;
            runtimeMemoryMap.put(key, appUsage);

            key = "MEMORY_APP_FREE_PERCENTAGE".toLowerCase(Locale.US);
            runtimeMemoryMap.put(key, freePercent);

            key = "MEMORY_APP_MAX".toLowerCase(Locale.US);
            long maxMemory = runtime.maxMemory() / 1048576;
            runtimeMemoryMap.put(key, maxMemory);
        }

        // The basic and runtime maps go through MapsKt.plus, and the result replaces runtimeMemoryMap
        // before it is combined with the detailed layer at the end.
        runtimeMemoryMap = MapsKt.plus(basicMemoryMap, runtimeMemoryMap);

        // Add detailed memory stats from detail level ordinal 3 up
        Map detailedMemoryMap;
        if (effectiveLevel.ordinal() < 3) {
            detailedMemoryMap = MapsKt.emptyMap();
        } else {
            Debug.MemoryInfo debugInfo = new Debug.MemoryInfo();
            Debug.getMemoryInfo(debugInfo);
            Map<String, String> statsMap = debugInfo.getMemoryStats();

            // Keep only known memory categories
            Map<String, String> filteredMap = new LinkedHashMap<>();
            Iterator<Map.Entry<String, String>> entryIter = statsMap.entrySet().iterator();
            while (entryIter.hasNext()) {
                Map.Entry<String, String> entry = entryIter.next();
                // An entry is kept only when getMemoryStatName knows its key, so summary.java-heap
                // stays and any key outside the eight summary names is dropped.
                String categoryName = getMemoryStatName(entry);
                if (categoryName.length() > 0) {
                    filteredMap.put(entry.getKey(), entry.getValue());
                }
            }

            // Convert string values to long (KB to MB)
            Map<String, Long> conversionMap = new LinkedHashMap<>(MapsKt.mapCapacity(filteredMap.size()));
            Iterator<Map.Entry<String, String>> filteredIter = filteredMap.entrySet().iterator();
            while (filteredIter.hasNext()) {
                Map.Entry<String, String> entry = filteredIter.next();
                String valueStr = entry.getValue();
                // The values are in kilobytes, and integer division truncates, so 51200 becomes 50
                // MB and anything under 1024 becomes 0. A value that is not a plain number makes
                // Long.parseLong throw NumberFormatException.
                long kbValue = Long.parseLong(valueStr);
                conversionMap.put(entry.getKey(), kbValue / 1024);
            }

            // Map category keys to display names
            detailedMemoryMap = new LinkedHashMap<>(MapsKt.mapCapacity(conversionMap.size()));
            Iterator<Map.Entry<String, Long>> conversionIter = conversionMap.entrySet().iterator();
            while (conversionIter.hasNext()) {
                Map.Entry<String, Long> entry = conversionIter.next();
                // summary.total-pss is named from the same MEMORY_APP_USAGE constant that the
                // runtime layer uses for its app usage key, so both layers can supply that key.
                String statName = getMemoryStatName(entry);
                detailedMemoryMap.put(statName, entry.getValue());
            }
        }

        return MapsKt.plus(runtimeMemoryMap, detailedMemoryMap);
    }

    @Override
    public final void initialize(@NotNull Application application) {
        // "activity" is the system service name for ActivityManager. Memory is read once here, but
        // lastRefreshTime is left unset, so the first getAttributes call reads it again.
        Object systemService = application.getSystemService("activity");
        this.activityManager = (ActivityManager) systemService;
        this.activityManager.getMemoryInfo(this.memoryInfo);
    }

    @Override
    public final void close() {
        // getAttributes tests memoryInfo for null and then returns MapsKt.emptyMap() instead of building
        // metrics.
        this.memoryInfo = null;
    }

    /**
     * Maps each of eight summary.* stat keys to an attribute name built from a MEMORY_* constant,
     * and returns an empty string for any other key, which getAttributes treats as a signal to
     * drop the entry. Only the key is read, so entries with String or Long values both work.
     */
    public static String getMemoryStatName(Map.Entry entry) {
        String key = (String) entry.getKey();
        InfoType type = InfoType.CONNECTION_TYPE;
        Locale locale = Locale.US;

        if (key.equals("summary.java-heap")) {
            return StringResolver.lowerCase(locale, "MEMORY_HEAP_JAVA_USAGE", locale);
        } else if(key.equals("summary.native-heap")) {
            return StringResolver.lowerCase(locale, "MEMORY_HEAP_NATIVE_USAGE", locale);
        } else if(key.equals("summary.code")) {
            return StringResolver.lowerCase(locale, "MEMORY_HEAP_CODE_USAGE", locale);
        } else if(key.equals("summary.stack")) {
            return StringResolver.lowerCase(locale, "MEMORY_HEAP_STACK_USAGE", locale);
        } else if(key.equals("summary.graphics")) {
            return StringResolver.lowerCase(locale, "MEMORY_HEAP_GRAPHIC_USAGE", locale);
        } else if(key.equals("summary.system")) {
            return StringResolver.lowerCase(locale, "MEMORY_HEAP_SYSTEM_USAGE", locale);
        } else if(key.equals("summary.private-other")) {
            return StringResolver.lowerCase(locale, "MEMORY_HEAP_OTHER_USAGE", locale);
        } else if(key.equals("summary.total-pss")) {
            return StringResolver.lowerCase(locale, "MEMORY_APP_USAGE", locale);
        }

        return "";
    }
}
