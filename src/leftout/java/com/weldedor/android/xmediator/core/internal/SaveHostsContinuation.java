/*
 * Continuation object for DataStoreHostsRepository.save. It keeps the value it is resumed with and
 * a state label, then calls save again with a null string and itself.
 */
package com.weldedor.android.xmediator.core.internal;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import kotlin.coroutines.jvm.internal.ContinuationImpl;
import kotlin.coroutines.jvm.internal.DebugMetadata;

@DebugMetadata(c = "com.drabenex.xmediator.core.infrastructure.api.interceptors.hostswitch.DataStoreHostsRepository", f = "DataStoreHostsRepository.kt", i = {}, l = {53}, m = "save", n = {}, s = {})
public final class SaveHostsContinuation extends ContinuationImpl {
    public int stateLabel;
    public Object result;
    public final DataStoreHostsRepository repository;

    public SaveHostsContinuation(DataStoreHostsRepository repository, ContinuationImpl completion) {
        super(completion);
        this.repository = repository;
    }

    @Override
    @Nullable
    public final Object invokeSuspend(@NotNull Object result) {
        this.result = result;
        // Only the sign bit is set, so the label's lower bits are kept; for example, label 1
        // becomes 0x80000001 when save reads it.
        stateLabel |= Integer.MIN_VALUE;
        return repository.save((String) null, (ContinuationImpl) this);
    }
}
