/*
 * Edit block that stamps the current clock time into preferences under a given key and reports the
 * same instant to a success callback. GlobalStatService supplies its clock, the key and the
 * callback when the block is built. invoke passes in the MutablePreferences being edited, and
 * create copies the captured values into a fresh instance that holds that object in scope.
 * invokeSuspend then does the write and the callback in one step, without suspending.
 */
package com.weldedor.android.xmediator.core.internal;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.DebugMetadata;
import kotlin.time.Duration;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;
import kotlin.coroutines.intrinsics.IntrinsicsKt;
import androidx.datastore.preferences.core.MutablePreferences;
import androidx.datastore.preferences.core.Preferences;
import kotlin.ResultKt;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.time.DurationKt;
import kotlin.time.DurationUnit;
import kotlin.Unit;
import kotlin.coroutines.jvm.internal.Boxing;

@DebugMetadata(f = "GlobalStatService.kt", l = {}, i = {}, s = {}, n = {}, m = "invokeSuspend", c = "com.drabenex.xmediator.core.domain.tracking.GlobalStatService$saveTimeIn$2")
public final class SaveTimeInContinuation
extends SuspendLambda
implements Function2<Object, Object, Object> {
    // Key the timestamp is stored under. It is fixed for each instance and copied into every
    // instance that create makes.
    public final Preferences.Key<Long> $key;
    public final Function1<Duration, Unit> $success;
    public Object scope;
    public final GlobalStatService this$0;

    public SaveTimeInContinuation(GlobalStatService globalStatService, Preferences.Key<Long> key, Function1<? super Duration, Unit> success, Continuation<? super SaveTimeInContinuation> continuation) {
        super(2, (Continuation) continuation);
        this.this$0 = globalStatService;
        this.$key = key;
        this.$success = (Function1<Duration, Unit>) success;
    }

    @Override
    @NotNull
    public final Continuation<Unit> create(@Nullable Object object, @NotNull Continuation<?> continuation) {
        GlobalStatService service = this.this$0;
        Preferences.Key<Long> key = this.$key;
        Function1<Duration, Unit> callback = this.$success;
        // Building a new instance for each run keeps one edit's scope from leaking into another
        // while the key and callback stay the same.
        SaveTimeInContinuation saveTimeInContinuation = new SaveTimeInContinuation(service, key, callback, (Continuation) continuation);
        saveTimeInContinuation.scope = object;
        return (Continuation<Unit>) (Continuation) saveTimeInContinuation;
    }

    @Override
    @Nullable
    public final Object invoke(@NotNull Object mutablePreferences, @Nullable Object continuation) {
        return ((SaveTimeInContinuation) (Object) this.create((MutablePreferences) mutablePreferences, (Continuation<?>) continuation)).invokeSuspend(Unit.INSTANCE);
    }

    @Override
    @Nullable
    public final Object invokeSuspend(@NotNull Object object) {
        IntrinsicsKt.getCOROUTINE_SUSPENDED();
        ResultKt.throwOnFailure(object);
        MutablePreferences preferences = (MutablePreferences) this.scope;
        // The clock is read once, so the stored value and the one behind $success are the same
        // instant. With now at 5000, 5000 is stored under the key and the same 5000 goes, with
        // DurationUnit.MILLISECONDS, into the callback's argument.
        long now = this.this$0.clock.currentTimeMillis();
        preferences.set(this.$key, Boxing.boxLong(now));
        // $success runs inside the edit block, after the value is set on the preferences and
        // before the block returns.
        this.$success.invoke(Durations.box(DurationKt.toDuration(now, DurationUnit.MILLISECONDS)));
        return Unit.INSTANCE;
    }
}
