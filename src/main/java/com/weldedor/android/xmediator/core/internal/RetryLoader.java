/*
 * Schedules a load retry with a growing delay. Each call to scheduleRetry works out the next
 * backoff from the previous one and the Backoff config, logs it, cancels any retry job already
 * pending on the shared RetryScheduler, and stores the new delay and load action there. The load
 * starts at once only when the scheduler is enabled, started and ready.
 */
package com.weldedor.android.xmediator.core.internal;

import com.drabenex.xmediator.core.utils.logging.Category;
import com.drabenex.xmediator.core.utils.logging.XMediatorLogger;
import com.weldedor.android.xmediator.core.fullscreen.AutoLoadingFullscreenKt;

import org.jetbrains.annotations.NotNull;

import kotlinx.coroutines.Job;
import kotlin.jvm.functions.Function0;
import kotlin.Unit;

public final class RetryLoader {

    /**
     * Last delay in milliseconds; zero means no retry has been scheduled yet, so the next one
     * starts at initialDelay.
     */
    public long backoffDelay;
    @NotNull
    public final RetryConfig.Enabled config;
    @NotNull
    public final AppVisibilityAwareTimer state;

    public RetryLoader(@NotNull RetryConfig.Enabled config, @NotNull AppVisibilityAwareTimer state) {
        this.config = config;
        this.state = state;
    }

    public final void scheduleRetry(boolean shouldIncreaseDelay, @NotNull Function0<Unit> load) {
        long previousDelay = this.backoffDelay;
        // Example with initialDelay 1000, multiplier 2 and maxDelay 5000: successive calls give
        // 1000, 2000, 4000, then 8000 capped to 5000; passing false keeps the previous delay
        // unchanged.
        long nextDelay = previousDelay == 0 ? this.config.initialDelay : !shouldIncreaseDelay ? previousDelay : (long) (((double) this.config.multiplier) * previousDelay);
        this.backoffDelay = nextDelay;
        this.backoffDelay = Math.min(nextDelay, this.config.maxDelay);
        XMediatorLogger.INSTANCE.debug_brL6HTI(AutoLoadingFullscreenKt.getAutoloadingAd(Category.Companion), () -> scheduleRetry$lambda$0(previousDelay, this, shouldIncreaseDelay));
        AppVisibilityAwareTimer scheduler = this.state;
        long delay = this.backoffDelay;
        // cancel a retry that is still pending before scheduling the new one
        Job pendingJob = scheduler.getJob();
        if (pendingJob != null) {
            pendingJob.cancel((java.util.concurrent.CancellationException) null);
        }
        scheduler.getRemainingMs().set(delay);
        scheduler.setScheduledAction(load);
        if (scheduler.isResumed() && scheduler.isForeground() && scheduler.isConnected()) {
            scheduler.startScheduledJob(load);
        }
    }

    public static final String scheduleRetry$lambda$0(long previousDelay, RetryLoader retryLoader, boolean shouldIncreaseDelay) {
        return "RetryLoad backoff: previous=" + previousDelay + " ms, next=" + retryLoader.backoffDelay + " ms (shouldIncreaseDelay=" + shouldIncreaseDelay + ")";
    }
}
