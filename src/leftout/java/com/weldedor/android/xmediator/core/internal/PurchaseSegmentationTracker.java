/*
 * A PurchaseTracker that stores nothing. track drops every event, but logs an error when purchase
 * segmentation is toggled on. Every fetch returns an empty SessionReport right away, and reset has
 * nothing to clear. None of the methods suspends.
 */
package com.weldedor.android.xmediator.core.internal;

import com.drabenex.xmediator.core.api.entities.PurchaseEvent;
import com.drabenex.xmediator.core.utils.XMediatorToggles;
import com.drabenex.xmediator.core.utils.logging.XMediatorLogger;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import kotlin.collections.CollectionsKt;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.ContinuationImpl;
import kotlin.Unit;

public final class PurchaseSegmentationTracker implements PurchaseTracker {
    @Override
    @Nullable
    public final Object track(@NotNull PurchaseEvent purchaseEvent, @NotNull Continuation<? super Unit> continuation) {
        // With the toggle off, the event is dropped without any log.
        if (!XMediatorToggles.INSTANCE.isPurchasesSegmentationEnabled$com_weldedor_android_xmediator_core()) {
            return Unit.INSTANCE;
        }
        // With the toggle on, the event is still dropped. The error names the event so the lost
        // purchase is visible.
        XMediatorLogger.INSTANCE.error_brL6HTI(LogTags.TAG, () ->
                "Service not initialized, purchase not tracked: " + purchaseEvent
        );
        return Unit.INSTANCE;
    }

    @Override
    @Nullable
    public final Object fetchStats(@NotNull String str, @NotNull ContinuationImpl continuation) {
        // Ignores the key and the continuation and returns an empty report immediately.
        return new SessionReport(CollectionsKt.emptyList());
    }

    @Override
    @Nullable
    public final Object fetchReports(@NotNull ReportsFilter reportsFilter) {
        return new SessionReport(CollectionsKt.emptyList());
    }

    @Override
    @Nullable
    public final Object fetchDurations(long j, long j2, @NotNull ContinuationImpl continuation) {
        // The two long bounds are neither checked nor used, so any range gives the same empty
        // report.
        return new SessionReport(CollectionsKt.emptyList());
    }

    @Override
    @Nullable
    public final Object reset(@NotNull Continuation<? super Unit> continuation) {
        return Unit.INSTANCE;
    }
}
