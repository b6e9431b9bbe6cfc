/*
 * Keeps the suspended state of InMemoryConsentInformationRepository.save across its two suspension
 * points, where no locals need saving. invokeSuspend stores the awaited value in result and
 * re-enters save with this object.
 */
package com.weldedor.android.xmediator.core.internal;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import kotlin.coroutines.jvm.internal.ContinuationImpl;
import kotlin.coroutines.jvm.internal.DebugMetadata;

@DebugMetadata(
        c = "com.drabenex.xmediator.core.domain.consent.InMemoryConsentInformationRepository",
        f = "InMemoryConsentInformationRepository.kt",
        i = {},
        l = {43, 44},
        m = "save",
        n = {},
        s = {}
)
public final class ConsentSaveContinuation extends ContinuationImpl {
    public Object result;
    public int resultState;
    public InMemoryConsentInformationRepository repository;
    // The repository whose save is re-entered, fixed at construction. The separate repository
    // field is left for the method's own use.
    public final InMemoryConsentInformationRepository owner;

    public ConsentSaveContinuation(InMemoryConsentInformationRepository consentInformationRepository, ContinuationImpl continuation) {
        super(continuation);
        this.owner = consentInformationRepository;
    }

    @Override
    @Nullable
    public final Object invokeSuspend(@NotNull Object obj) {
        this.result = obj;
        // The sign bit of resultState marks a resume. save gets a null first argument and this
        // continuation.
        this.resultState |= Integer.MIN_VALUE;
        return this.owner.save(null, this);
    }
}
