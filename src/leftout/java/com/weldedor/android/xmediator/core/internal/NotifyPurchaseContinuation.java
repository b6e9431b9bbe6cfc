/*
 * Continuation frame for PurchaseNotifierService.notify. It keeps the state that notify must carry
 * across its suspension points: purchase, notification, label and the last result. When an awaited
 * call finishes, invokeSuspend stores its outcome and calls notify again with this same frame, so
 * notify continues from the step recorded in label.
 */
package com.weldedor.android.xmediator.core.internal;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import kotlin.coroutines.jvm.internal.ContinuationImpl;
import kotlin.coroutines.jvm.internal.DebugMetadata;

@DebugMetadata(c = "com.drabenex.xmediator.core.domain.segmentation.purchases.PurchaseNotifierService", f = "PurchaseNotifierService.kt", i = {0, 1}, l = {21, 21, 23}, m = "notify", n = {"purchase", "purchase"}, s = {"L$0", "L$0"})
public final class NotifyPurchaseContinuation extends ContinuationImpl {
    // Saved across the suspension points listed in the annotation, so the purchase is still
    // available after each awaited call returns.
    public Purchase purchase;
    public PurchaseNotification notification;
    public int label;
    public Object result;
    public final PurchaseNotifierService service;

    public NotifyPurchaseContinuation(PurchaseNotifierService purchaseNotifierService, ContinuationImpl continuation) {
        super(continuation);
        this.service = purchaseNotifierService;
    }

    @Override
    @Nullable
    public final Object invokeSuspend(@NotNull Object obj) {
        this.result = obj;
        // Setting the sign bit marks this frame as being resumed, not freshly passed in; the
        // callee can then tell the two cases apart.
        this.label |= Integer.MIN_VALUE;
        return this.service.notify(null, this);
    }
}
