/*
 * Continuation frame for MediationNamesRepository.loadMappings. It saves no locals, only label and
 * the last result. When the awaited read completes, invokeSuspend records the value and re-enters
 * loadMappings with this frame.
 */
package com.weldedor.android.xmediator.core.internal;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import kotlin.coroutines.jvm.internal.ContinuationImpl;
import kotlin.coroutines.jvm.internal.DebugMetadata;

@DebugMetadata(c = "com.drabenex.xmediator.core.infrastructure.repositories.DataStoreMediationNetworkMappingRepository", f = "MediationNetworkMappingService.kt", i = {}, l = 100, m = "getAllMappings", n = {}, s = {})
public final class GetAllMappingsContinuation extends ContinuationImpl {
    public int label;
    public Object result;
    public final MediationNamesRepository repository;

    public GetAllMappingsContinuation(MediationNamesRepository mediationNamesRepository, ContinuationImpl continuation) {
        super(continuation);
        this.repository = mediationNamesRepository;
    }

    @Override
    @Nullable
    public final Object invokeSuspend(@NotNull Object obj) {
        this.result = obj;
        // The sign bit marks a resumption, so loadMappings continues from label. With no saved
        // locals, label is the only state it needs.
        this.label |= Integer.MIN_VALUE;
        return this.repository.loadMappings(this);
    }
}
