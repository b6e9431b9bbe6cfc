/*
 * Holds the suspended state of the repository's get call, which has two suspension points. Besides
 * the result and the state flag, it keeps a ConsentInformation slot so get can carry that value
 * across a suspension. invokeSuspend re-enters get with this continuation.
 */
package com.weldedor.android.xmediator.core.internal;

import com.drabenex.xmediator.core.api.entities.ConsentInformation;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import kotlin.coroutines.jvm.internal.ContinuationImpl;
import kotlin.coroutines.jvm.internal.DebugMetadata;

@DebugMetadata(c = "com.drabenex.xmediator.core.domain.consent.InMemoryConsentInformationRepository", f = "InMemoryConsentInformationRepository.kt", i = {0}, l = {62, 80}, m = "get", n = {"currentConsentInformation"}, s = {"L$0"})
public final class GetConsentContinuation extends ContinuationImpl {
    // Slot in which get keeps its current consent information while suspended, so the value can be
    // read again on resume.
    public ConsentInformation currentConsentInformation;
    public Object result;
    public int state;
    public final InMemoryConsentInformationRepository repository;

    public GetConsentContinuation(InMemoryConsentInformationRepository consentInformationRepository, ContinuationImpl continuation) {
        super(continuation);
        this.repository = consentInformationRepository;
    }

    @Override
    @Nullable
    public final Object invokeSuspend(@NotNull Object obj) {
        this.result = obj;
        // The sign bit tells get that it is being resumed, so it continues from the stored state.
        this.state |= Integer.MIN_VALUE;
        return this.repository.get(this);
    }
}
