/*
 * Carries the suspended state of PurchaseRequestBuilder.build between its suspension points: five
 * saved object references, two flags, the resume label and the last result. When resumed, it
 * re-enters build with itself as the continuation.
 */
package com.weldedor.android.xmediator.core.internal;

import com.drabenex.xmediator.core.api.entities.UserProperties;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import kotlin.coroutines.jvm.internal.ContinuationImpl;
import kotlin.coroutines.jvm.internal.DebugMetadata;

@DebugMetadata(c = "com.drabenex.xmediator.core.domain.segmentation.purchases.PurchaseRequestBuilder", f = "PurchaseRequestBuilder.kt", i = {}, l = {30, 32}, m = "build", n = {}, s = {})
public final class PurchaseRequestBuilderContinuation extends ContinuationImpl {
    public SegmentationConfig L$0;
    public String L$1;
    public SessionContext L$2;
    public DeviceContext L$3;
    public UserProperties L$4;
    public boolean Z$0;
    public boolean Z$1;
    public int label;
    public Object result;
    public final PurchaseRequestBuilder this$0;

    public PurchaseRequestBuilderContinuation(PurchaseRequestBuilder purchaseRequestBuilder, ContinuationImpl continuation) {
        super(continuation);
        this.this$0 = purchaseRequestBuilder;
    }

    @Override
    @Nullable
    public final Object invokeSuspend(@NotNull Object obj) {
        this.result = obj;
        // Setting the top bit marks the object as resuming and leaves the low bits, the resume
        // point, unchanged. Because build gets a null first argument here, what it needs after
        // resuming has to come from the fields above.
        this.label |= Integer.MIN_VALUE;
        return this.this$0.build(null, this);
    }
}
