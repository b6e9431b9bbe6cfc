/*
 * Suspended-state holder for a DataStoreRemoteConfigRepository.getConfig call with one suspension
 * point. L$0 and L$1 keep the key and the Class named classOf across it. The type parameter K is
 * not used by any member.
 */
package com.weldedor.android.xmediator.core.internal;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import kotlin.coroutines.jvm.internal.ContinuationImpl;
import kotlin.coroutines.jvm.internal.DebugMetadata;

@DebugMetadata(f = "DataStoreRemoteConfigRepository.kt", l = {40}, i = {0, 0}, s = {"L$0", "L$1"}, n = {"key", "classOf"}, m = "getConfig", c = "com.drabenex.xmediator.core.infrastructure.datastore.DataStoreRemoteConfigRepository")
public final class RemoteConfigGetContinuation<K> extends ContinuationImpl {
    public RemoteConfigGetContinuation(
            RemoteConfigRepository remoteConfigRepository,
            @Nullable ContinuationImpl continuationImpl) {
        super(continuationImpl);
        this.outer = remoteConfigRepository;
    }

    public String L$0;
    public Class L$1;
    public Object result;
    public int label;
    public final RemoteConfigRepository outer;

    @Override
    @Nullable
    public final Object invokeSuspend(@NotNull Object result) {
        this.result = result;
        this.label |= 0x80000000;
        // Sets label's top bit, then re-enters loadValue on the outer RemoteConfigRepository with
        // this continuation.
        return this.outer.loadValue(null, null, this);
    }
}
