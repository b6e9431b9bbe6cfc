/*
 * Marks one ErrorReport as reported inside a preferences edit. create binds the MutablePreferences
 * being edited. invokeSuspend adds the crash's timestamp, as a string, to the string set stored
 * under the repository's reportedKey. The edit never suspends and leaves other keys untouched.
 */
package com.weldedor.android.xmediator.core.internal;

import java.util.Set;

import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.DebugMetadata;
import kotlin.jvm.functions.Function2;
import kotlin.coroutines.intrinsics.IntrinsicsKt;
import androidx.datastore.preferences.core.MutablePreferences;
import kotlin.ResultKt;
import kotlin.collections.SetsKt;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.Unit;

@DebugMetadata(
    c = "com.drabenex.xmediator.core.infrastructure.errortracking.nativecrash.infrastructure.AndroidNativeCrashesRepository$setReported$3",
    f = "AndroidNativeCrashesRepository.kt",
    i = {},
    l = {},
    m = "invokeSuspend",
    n = {},
    s = {}
)
public final class SetReportedSuspendLambda extends SuspendLambda implements Function2<Object, Object, Object> {
    public final ErrorReport crash;
    // Holds the MutablePreferences passed to create; each run gets a fresh instance, so this value
    // is never shared between runs.
    public Object session;
    public final NativeCrashesRepository repository;

    public SetReportedSuspendLambda(NativeCrashesRepository nativeCrashesRepository, ErrorReport errorReport, Continuation<? super SetReportedSuspendLambda> continuation) {
        super(2, (Continuation) continuation);
        this.repository = nativeCrashesRepository;
        this.crash = errorReport;
    }

    @Override
    public final Continuation<Unit> create(Object obj, Continuation<?> continuation) {
        SetReportedSuspendLambda setReportedSuspendLambda = new SetReportedSuspendLambda(this.repository, this.crash, (Continuation) continuation);
        setReportedSuspendLambda.session = obj;
        return (Continuation<Unit>) (Continuation) setReportedSuspendLambda;
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        return ((SetReportedSuspendLambda) (Object) (Object) create((MutablePreferences) obj, (Continuation) obj2)).invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        IntrinsicsKt.getCOROUTINE_SUSPENDED();
        ResultKt.throwOnFailure(obj);

        MutablePreferences mutablePreferences = (MutablePreferences) this.session;
        Set set = mutablePreferences.get(this.repository.reportedKey);

        // A missing key starts from an empty set, so the first reported crash creates the stored
        // set.
        if (set == null) {
            set = SetsKt.emptySet();
        }

        // plus returns a new set with the old entries and the timestamp, so repeating a timestamp
        // adds nothing; for example, {"100"} plus a crash at 200 stores {"100", "200"}.
        mutablePreferences.set(this.repository.reportedKey, SetsKt.plus(set, String.valueOf(this.crash.timestamp)));

        return Unit.INSTANCE;
    }
}
