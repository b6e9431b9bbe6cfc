/*
 * Suspend lambda that runs against a MutablePreferences and stores the captured value under the
 * repository's mappingsKey, saving the mediation network mapping in a single edit.
 */
package com.weldedor.android.xmediator.core.internal;

import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.DebugMetadata;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.coroutines.intrinsics.IntrinsicsKt;
import androidx.datastore.preferences.core.MutablePreferences;
import kotlin.ResultKt;
import kotlin.jvm.functions.Function2;
import kotlin.Unit;

@DebugMetadata(c = "com.drabenex.xmediator.core.infrastructure.repositories.DataStoreMediationNetworkMappingRepository$save$2", f = "MediationNetworkMappingService.kt", i = {}, l = {}, m = "invokeSuspend", n = {}, s = {})
public final class SaveMappingContinuation extends SuspendLambda implements Function2<Object, Object, Object> {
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
        return ((SaveMappingContinuation) (Object) (Object) create((MutablePreferences) obj, (Continuation) obj2)).invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        IntrinsicsKt.getCOROUTINE_SUSPENDED();
        // If a failure result is passed in, it is rethrown here before anything is written. The
        // body has no suspension point, so it finishes in one call and returns Unit.
        ResultKt.throwOnFailure(obj);
        ((MutablePreferences) this.preferences).set(this.repository.mappingsKey, this.value);
        return Unit.INSTANCE;
    }
}
