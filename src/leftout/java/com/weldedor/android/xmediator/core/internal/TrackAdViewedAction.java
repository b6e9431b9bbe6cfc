package com.weldedor.android.xmediator.core.internal;

import com.drabenex.xmediator.core.domain.waterfall.entities.request.AdType;

import kotlin.jvm.functions.Function2;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import androidx.datastore.preferences.core.MutablePreferences;
import kotlin.coroutines.jvm.internal.Boxing;
import kotlin.coroutines.jvm.internal.DebugMetadata;
import kotlin.coroutines.intrinsics.IntrinsicsKt;
import androidx.datastore.preferences.core.Preferences;
import androidx.datastore.preferences.core.PreferencesKeys;
import kotlin.ResultKt;
import kotlin.Unit;

/**
 * Coroutine block run for GlobalStatService's trackAdViewed that records the time an ad of a given
 * type was last viewed. create copies the captured service, adType and timestamp into a fresh
 * instance and stores the receiver object in scope. invoke builds that instance and runs
 * invokeSuspend once, since the block has no suspension points, so it finishes on the first call.
 */
@DebugMetadata(c = "com.drabenex.xmediator.core.domain.tracking.GlobalStatService$trackAdViewed$2", f = "GlobalStatService.kt", i = {}, l = {}, m = "invokeSuspend", n = {}, s = {})
public final class TrackAdViewedAction extends SuspendLambda implements Function2<Object, Object, Object> {
    public final AdType adType;
    public final long timestamp;
    // Set only by create, so invokeSuspend must run on an instance obtained through create or
    // invoke; on the constructed instance it stays null.
    public Object scope;
    public final GlobalStatService service;

    public TrackAdViewedAction(GlobalStatService globalStatService, AdType adType, long timestamp, Continuation<? super TrackAdViewedAction> continuation) {
        super(2, (Continuation) continuation);
        this.service = globalStatService;
        this.adType = adType;
        this.timestamp = timestamp;
    }

    @Override
    public final Continuation<Unit> create(Object obj, Continuation<?> continuation) {
        TrackAdViewedAction action = new TrackAdViewedAction(this.service, this.adType, this.timestamp, (Continuation) continuation);
        action.scope = obj;
        return (Continuation<Unit>) (Continuation) action;
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        // Each invocation runs on a new instance, so the same block can be reused for many
        // receivers without sharing scope.
        return ((TrackAdViewedAction) (Object) (Object) create((MutablePreferences) obj, (Continuation) obj2)).invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        IntrinsicsKt.getCOROUTINE_SUSPENDED();
        // Rethrows if the resumed value carries a failure, so a failed start aborts before
        // anything is written.
        ResultKt.throwOnFailure(obj);
        // The next line writes one long per ad type under a key built from the type's value, for
        // example x3m_tslv_banner if getValue returns banner. Each view overwrites the previous
        // timestamp, so only the latest view per type is kept.
        Preferences.Key<Long> statKey = GlobalStatService.statKey;
        ((MutablePreferences) this.scope).set(PreferencesKeys.longKey("x3m_tslv_" + this.adType.getValue()), Boxing.boxLong(this.timestamp));
        return Unit.INSTANCE;
    }
}
