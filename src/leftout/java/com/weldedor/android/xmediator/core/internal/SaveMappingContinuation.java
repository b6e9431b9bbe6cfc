/*
 * Suspend lambda that runs against a PreferencesEditor and stores the captured value under the
 * repository's mappingsKey, saving the mediation network mapping in a single edit.
 */
package com.weldedor.android.xmediator.core.internal;

import unnamed.Continuation;
import unnamed.CoroutineDebugInfo;
import unnamed.CoroutineImpl;
import unnamed.IntrinsicsKt;
import unnamed.PreferencesEditor;
import unnamed.ResultKt;
import unnamed.SuspendFunction2;
import unnamed.Unit;

@CoroutineDebugInfo(c = "com.drabenex.xmediator.core.infrastructure.repositories.DataStoreMediationNetworkMappingRepository$save$2", f = "MediationNetworkMappingService.kt", i = {}, l = {}, m = "invokeSuspend", n = {}, s = {})
public final class SaveMappingContinuation extends CoroutineImpl implements SuspendFunction2 {
    public Object preferences;
    public final MediationNamesRepository repository;
    public final String value;

    public SaveMappingContinuation(MediationNamesRepository mediationNamesRepository, String str, Continuation<? super SaveMappingContinuation> continuation) {
        super(2, (Continuation) continuation);
        this.repository = mediationNamesRepository;
        this.value = str;
    }

    @Override
    public final Continuation<Unit> create(Object obj, Continuation<?> continuation) {
        SaveMappingContinuation saveMappingContinuation = new SaveMappingContinuation(this.repository, this.value, (Continuation) continuation);
        saveMappingContinuation.preferences = obj;
        return (Continuation<Unit>) (Continuation) saveMappingContinuation;
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        // invoke builds that fresh instance and runs its body immediately, with Unit as the resume
        // value.
        return ((SaveMappingContinuation) (Object) create((PreferencesEditor) obj, (Continuation) obj2)).invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        IntrinsicsKt.getCOROUTINE_SUSPENDED();
        // If a failure result is passed in, it is rethrown here before anything is written. The
        // body has no suspension point, so it finishes in one call and returns Unit.
        ResultKt.throwOnFailure(obj);
        ((PreferencesEditor) this.preferences).put(this.repository.mappingsKey, this.value);
        return Unit.INSTANCE;
    }
}
