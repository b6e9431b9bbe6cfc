/*
 * Reports JVM heap, native heap and system memory figures in megabytes. The constructor reads the
 * device's fixed traits once: memory classes, low-RAM flag, total memory and a tier label.
 * snapshot() then samples the changing values on every call and bundles them with those fixed
 * traits into a MemorySnapshot.
 */
package com.weldedor.android.xmediator.core.internal;

import android.app.ActivityManager;
import android.app.Application;
import android.content.Context;
import android.os.Debug;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import kotlin.math.MathKt;

/**
 * Reads runtime and system-level memory metrics, in megabytes.
 */
public final class DeviceMemoryMonitor {

    public final long totalMemMb;
    public final int memoryClassMb;
    public final int largeMemoryClassMb;
    public final boolean lowRamDevice;
    @NotNull public final String memoryTier;
    @Nullable public final ActivityManager activityManager;

    public DeviceMemoryMonitor(@NotNull Application application) {
        Object service = application.getSystemService(Context.ACTIVITY_SERVICE);
        activityManager = (service instanceof ActivityManager) ? (ActivityManager) service : null;

        // -1 marks the memory classes as unknown when no ActivityManager is available;
        // lowRamDevice then stays false.
        memoryClassMb = (activityManager != null) ? activityManager.getMemoryClass() : -1;
        largeMemoryClassMb = (activityManager != null) ? activityManager.getLargeMemoryClass() : -1;
        lowRamDevice = (activityManager != null) && activityManager.isLowRamDevice();

        ActivityManager.MemoryInfo memInfo = new ActivityManager.MemoryInfo();
        if (activityManager != null) {
            activityManager.getMemoryInfo(memInfo);
        }
        // Without an ActivityManager, memInfo keeps totalMem at 0, so totalMemMb is 0 and the tier
        // is "unknown". Integer division truncates, for example 3.9 GB to 3993 MB.
        totalMemMb = memInfo.totalMem / (1024L * 1024L);
        // Tier by total MB: a low-RAM device or at most 2048 gives "low", at most 4096 gives
        // "mid", anything larger gives "high". For example, 3072 MB on a normal device is "mid".
        memoryTier = (totalMemMb <= 0) ? "unknown"
                        : (lowRamDevice || totalMemMb <= 2048) ? "low"
                        : totalMemMb <= 4096 ? "mid" : "high";
    }

    @NotNull
    public final MemorySnapshot snapshot() {
        Runtime runtime = Runtime.getRuntime();
        long maxMemory = runtime.maxMemory();
        long totalMemory = runtime.totalMemory();
        // Used is measured within the heap grown so far (totalMemory), while the percentage below
        // divides by the maximum the heap may reach.
        long usedMemory = totalMemory - runtime.freeMemory();
        // Percentages are rounded to two decimals.
        double jvmPercent = (maxMemory > 0)
                ? MathKt.roundToLong(((double) usedMemory / maxMemory) * 100.0 * 100.0) / 100.0 : -1.0;

        // Available memory, the threshold and the lowMemory flag are sampled fresh on each call,
        // unlike the fields set in the constructor.
        ActivityManager.MemoryInfo memInfo = new ActivityManager.MemoryInfo();
        if (activityManager != null) {
            activityManager.getMemoryInfo(memInfo);
        }

        long availMb = memInfo.availMem / (1024L * 1024L);
        // This is the share of system memory still available, not the share in use. For example,
        // 1536 MB free of 4096 MB gives 37.5; -1.0 means total memory is unknown.
        double sysMemPercent = totalMemMb > 0
                ? MathKt.roundToLong(((double) availMb / totalMemMb) * 100.0 * 100.0) / 100.0 : -1.0;

        // Every byte count is converted to MB by truncating integer division.
        return new MemorySnapshot(
                maxMemory / (1024L * 1024L), totalMemory / (1024L * 1024L), usedMemory / (1024L * 1024L), jvmPercent,
                Debug.getNativeHeapSize() / (1024L * 1024L), Debug.getNativeHeapAllocatedSize() / (1024L * 1024L),
                totalMemMb, availMb, sysMemPercent, memInfo.threshold / (1024L * 1024L),
                memInfo.lowMemory, lowRamDevice,
                memoryClassMb, largeMemoryClassMb,
                memoryTier);
    }
}
