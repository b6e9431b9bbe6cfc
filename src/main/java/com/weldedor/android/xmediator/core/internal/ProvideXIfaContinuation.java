/*
 * Suspended state of the id provider's provide step across two suspensions. It keeps the xIfa
 * string alongside the resumed value and label. On resumption, invokeSuspend records the value,
 * flags the label and calls getId on the held provider with this continuation.
 */
package com.weldedor.android.xmediator.core.internal;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import kotlin.coroutines.jvm.internal.ContinuationImpl;
import kotlin.coroutines.jvm.internal.DebugMetadata;

@DebugMetadata(c = "com.drabenex.xmediator.core.infrastructure.providers.DataStoreXIfaProvider", f = "DataStoreXIfaProvider.kt", i = {}, l = {27, 29}, m = "provide", n = {}, s = {})
public final class ProvideXIfaContinuation extends ContinuationImpl {
    public String xIfa;
    public Object result;
    public int label;
    public final IdProvider provider;

    public ProvideXIfaContinuation(IdProvider receiver, ContinuationImpl completion) {
        super(completion);
        this.provider = receiver;
    }

    @Override
    @Nullable
    public final Object invokeSuspend(@NotNull Object result) {
        this.result = result;
        this.label |= Integer.MIN_VALUE;
        return this.provider.getId(this);
    }
}
