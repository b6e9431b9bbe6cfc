/*
 * Keeps the suspended state of DataStoreMediationNetworkMappingRepository.save: the json string,
 * the resume label and the last result. It re-enters save when resumed.
 */
package com.weldedor.android.xmediator.core.internal;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import kotlin.coroutines.jvm.internal.ContinuationImpl;
import kotlin.coroutines.jvm.internal.DebugMetadata;

@DebugMetadata(c = "com.drabenex.xmediator.core.infrastructure.repositories.DataStoreMediationNetworkMappingRepository", f = "MediationNetworkMappingService.kt", i = {0}, l = {79}, m = "save", n = {"json"}, s = {"L$0"})
public final class SaveJsonContinuation extends ContinuationImpl {
    // Keeps the json argument across the single suspension; the annotation's n and s entries map
    // json to L$0.
    public String L$0;
    public int label;
    public Object result;
    public final DataStoreMediationNetworkMappingRepository this$0;

    public SaveJsonContinuation(DataStoreMediationNetworkMappingRepository dataStoreMediationNetworkMappingRepository, ContinuationImpl continuation) {
        super(continuation);
        this.this$0 = dataStoreMediationNetworkMappingRepository;
    }

    @Override
    @Nullable
    public final Object invokeSuspend(@NotNull Object obj) {
        this.result = obj;
        this.label |= Integer.MIN_VALUE;
        // save is called with a null string, so the json it had is available only through L$0.
        return this.this$0.save(null, this);
    }
}
