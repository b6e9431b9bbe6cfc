/*
 * Saved state for MediationNetworkMappingRepository.restoreMappings, with the resume value in
 * result and a step counter in label. invokeSuspend feeds both back by calling restoreMappings
 * with this object.
 */
package com.weldedor.android.xmediator.core.internal;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import kotlin.coroutines.jvm.internal.ContinuationImpl;
import kotlin.coroutines.jvm.internal.DebugMetadata;

@DebugMetadata(c = "com.drabenex.xmediator.core.infrastructure.repositories.MediationNetworkMappingService", f = "MediationNetworkMappingService.kt", i = {}, l = 33, m = "restoreMappings", n = {}, s = {})
public final class RestoreMappingsContinuation extends ContinuationImpl {
    public final MediationNetworkMappingRepository repository;
    public Object result;
    public int label;

    public RestoreMappingsContinuation(MediationNetworkMappingRepository mediationNetworkMappingRepository, ContinuationImpl continuation) {
        super(continuation);
        this.repository = mediationNetworkMappingRepository;
    }

    @Override
    @Nullable
    public final Object invokeSuspend(@NotNull Object obj) {
        this.result = obj;
        // The sign bit marks the call as a resumption and keeps the counter's lower bits; for
        // example label 2 becomes -2147483646.
        this.label |= Integer.MIN_VALUE;
        return this.repository.restoreMappings(this);
    }
}
