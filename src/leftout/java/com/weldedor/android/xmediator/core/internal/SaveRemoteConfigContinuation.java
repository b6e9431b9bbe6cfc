/*
 * Suspended state for the remote-config save. No locals are kept across its single suspension,
 * only the resumed value and the step label. invokeSuspend stores the value, flags the label as a
 * resumption and re-enters saveValues on the held repository with this continuation.
 */
package com.weldedor.android.xmediator.core.internal;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import kotlin.coroutines.jvm.internal.ContinuationImpl;
import kotlin.coroutines.jvm.internal.DebugMetadata;

@DebugMetadata(c = "com.drabenex.xmediator.core.infrastructure.datastore.DataStoreRemoteConfigRepository", f = "DataStoreRemoteConfigRepository.kt", i = {}, l = {26}, m = "save", n = {}, s = {})
public final class SaveRemoteConfigContinuation extends ContinuationImpl {
    public Object result;
    public int label;
    public final RemoteConfigRepository store;

    public SaveRemoteConfigContinuation(RemoteConfigRepository receiver, ContinuationImpl completion) {
        super(completion);
        this.store = receiver;
    }

    @Override
    @Nullable
    public final Object invokeSuspend(@NotNull Object result) {
        this.result = result;
        this.label |= Integer.MIN_VALUE;
        return this.store.saveValues(null, this);
    }
}
