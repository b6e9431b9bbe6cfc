/*
 * Logs an info line under the APP-LIFECYCLE category whenever the app process goes to the
 * background or returns to the foreground. The observer is built with the instance, but nothing is
 * reported until subscribeToLifecycleEvents runs. That method switches to the main dispatcher and
 * registers the observer with ProcessLifecycleOwner's lifecycle. The annotations tie ON_STOP to
 * onBackground and ON_START to onForeground, and each passes a lambda, so the constant text is
 * produced only when the logger invokes it.
 */
package com.drabenex.xmediator.core.utils.logging;

import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.OnLifecycleEvent;
import androidx.lifecycle.ProcessLifecycleOwner;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import kotlinx.coroutines.BuildersKt;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlinx.coroutines.CoroutineScope;
import kotlin.coroutines.jvm.internal.DebugMetadata;
import kotlinx.coroutines.Dispatchers;
import kotlin.coroutines.intrinsics.IntrinsicsKt;
import androidx.lifecycle.LifecycleObserver;
import kotlin.ResultKt;
import kotlin.jvm.functions.Function2;
import kotlin.Unit;

public final class AppLifecycleLogger {

    @NotNull public final String lifecycleCategory = Category.constructor_impl("APP-LIFECYCLE");
    @NotNull public final LifecycleObserver lifecycleObserver = new LifecycleObserver() {

        @OnLifecycleEvent(Lifecycle.Event.ON_STOP)
        public final void onBackground() {

            XMediatorLogger.INSTANCE.info_brL6HTI(lifecycleCategory,
                    () -> backgroundMessage()
            );
        }

        @OnLifecycleEvent(Lifecycle.Event.ON_START)
        public final void onForeground() {

            XMediatorLogger.INSTANCE.info_brL6HTI(lifecycleCategory, () -> foregroundMessage());
        }

        public static final String backgroundMessage() {

            return "App sent to background";
        }

        public static final String foregroundMessage() {

            return "App is now in foreground";
        }
    };

    /**
     * Returns COROUTINE_SUSPENDED when withContext suspends, so the caller resumes later.
     * Otherwise the work has already finished and Unit is returned.
     */
    @Nullable
    public final Object subscribeToLifecycleEvents(@NotNull Continuation<? super Unit> $completion) {

        Object value = BuildersKt.withContext(Dispatchers.getMain(), new LifecycleSubscriber(null),  $completion);

        return (value == IntrinsicsKt.getCOROUTINE_SUSPENDED()) ? value : Unit.INSTANCE;
    }

    @DebugMetadata(c = "com.drabenex.xmediator.core.utils.logging.AppLifecycleLogger$subscribeToLifecycleEvents$2", f = "AppLifecycleLogger.kt", i = {}, l = {}, m = "invokeSuspend", n = {}, s = {})
    final class LifecycleSubscriber extends SuspendLambda implements Function2<CoroutineScope, Continuation<? super Unit>, Object> {
        public LifecycleSubscriber(Continuation<? super LifecycleSubscriber> $completion) {
            // The 2 is the lambda's parameter count, the scope plus the continuation.
            super(2,  ((Continuation) ($completion)));
        }

        @Override
        public final Object invokeSuspend(Object $result) {
            IntrinsicsKt.getCOROUTINE_SUSPENDED();

            // Rethrows if the coroutine was resumed with a failure, before any observer is
            // registered.
            ResultKt.throwOnFailure($result);

            // There is no suspension point, so the body completes in one pass and returns Unit.
            ProcessLifecycleOwner.get().getLifecycle().addObserver(lifecycleObserver);

            return Unit.INSTANCE;
        }

        @Override
        public final Continuation<Unit> create(Object value, Continuation<?> $completion) {
            // Builds a fresh instance for each invocation so that each run has its own
            // continuation state; the scope value is not used.
            return ((Continuation<Unit>)((Continuation) (new LifecycleSubscriber((Continuation) $completion))));
        }

        @Override
        public final Object invoke(CoroutineScope p1, Continuation<? super Unit> p2) {
            return ((LifecycleSubscriber) (Object) create(p1, p2)).invokeSuspend(Unit.INSTANCE);
        }

    }

}
