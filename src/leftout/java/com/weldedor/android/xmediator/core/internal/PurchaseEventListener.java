/*
 * Callback contract notified of each PurchaseEvent; implementations receive the event and a
 * continuation and may return a nullable result.
 */
package com.weldedor.android.xmediator.core.internal;

import com.drabenex.xmediator.core.api.entities.PurchaseEvent;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import unnamed.d73;
import unnamed.vjh;

public interface PurchaseEventListener {
    @Nullable
    Object onPurchase(@NotNull PurchaseEvent purchaseEvent, @NotNull d73<? super vjh> continuation);
}
