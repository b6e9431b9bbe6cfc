/*
 * Callback contract notified of each PurchaseEvent; implementations receive the event and a
 * continuation and may return a nullable result.
 */
package com.weldedor.android.xmediator.core.internal;

import com.drabenex.xmediator.core.api.entities.PurchaseEvent;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import kotlin.coroutines.Continuation;
import kotlin.Unit;

public interface PurchaseEventListener {
    @Nullable
    Object onPurchase(@NotNull PurchaseEvent purchaseEvent, @NotNull Continuation<? super Unit> continuation);
}
