/*
 * Provides a shared TrackingListener that ignores every start, stop, reset, event, failure and ad
 * callback. It hands out NoOpMetricsSink for metrics and reports no current ad, so it holds no
 * state and never changes.
 */
package com.weldedor.android.xmediator.core.internal;

import java.util.List;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public final class NoOpTrackingListener implements TrackingListener {
    /**
     * Has no fields, so the single instance can be shared by every caller.
     */
    @NotNull
    public static final NoOpTrackingListener INSTANCE = new NoOpTrackingListener();
    
    @Override
    public final void onStart() {
    }
    
    @Override
    public final void onStop() {
    }
    
    @Override
    public final void onReset() {
    }
    
    @Override
    public final void onClear() {
    }
    
    @NotNull
    @Override
    public final AdSession getMetrics() {
        // Returns the shared NoOpMetricsSink, so callers always get a non-null metrics object.
        return NoOpMetricsSink.INSTANCE;
    }
    
    @Override
    public final void onDuration(long duration) {
    }
    
    @Override
    public final void onEvent(@NotNull String str, @NotNull TrackingEvent trackingEvent) {
    }
    
    @Override
    public final void onMessage(@NotNull String str) {
    }
    
    @Override
    public final void onFailure(@NotNull AdConfigKey key, @Nullable List<IafConfig.RuleConfig> list) {
    }
    
    @Override
    public final void onAdded(@NotNull LoadableAdItem.Entry entry) {
    }
    
    @Override
    public final void onAddedWithReport(@NotNull LoadableAdItem.Entry entry, @NotNull AdReport adReport) {
    }
    
    @Override
    public final void onToggle(boolean enabled) {
    }
    
    @Nullable
    @Override
    public final AdSnapshot currentAd() {
        // Always null, so callers must handle having no current ad.
        return null;
    }
}
