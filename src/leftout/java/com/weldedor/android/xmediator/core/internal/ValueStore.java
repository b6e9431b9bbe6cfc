/*
 * An in-memory WaterfallStore that holds a single snapshot: write replaces it, and read returns
 * the latest one, or null before the first write.
 */
package com.weldedor.android.xmediator.core.internal;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import kotlin.coroutines.Continuation;
import kotlin.Unit;

public final class ValueStore implements WaterfallStore {
    @Nullable
    public volatile WaterfallSnapshot value;

    @Override
    @Nullable
    public final Object write(
            final @NotNull WaterfallSnapshot snapshot,
            final @NotNull Continuation<? super Unit> continuation
    ) {
        this.value = snapshot;
        return Unit.INSTANCE;
    }

    @Override
    @Nullable
    public final Object read(
            final @NotNull Continuation<? super WaterfallSnapshot> continuation
    ) {
        return this.value;
    }
}
