/*
 * Suspending callback that receives a PurchaseEvent. The Continuation parameter and Object return
 * follow Kotlin's suspend-function calling convention.
 */
package com.weldedor.android.xmediator.core.internal;

import com.drabenex.xmediator.core.api.entities.PurchaseEvent;

import kotlin.Unit;
import kotlin.coroutines.Continuation;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public interface PurchaseListener {
    @Nullable
    Object onPurchase(@NotNull PurchaseEvent purchaseEvent, @NotNull Continuation<? super Unit> continuation);
}
