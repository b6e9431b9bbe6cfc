/*
 * Bridges an OkHttp Call into a suspending function. The call is enqueued, and the coroutine
 * resumes from the callback in OkHttpImageDownloaderKt$await$2$1.
 * OkHttpImageDownloaderKt$await$2$2 cancels the Call if the coroutine is cancelled first.
 */
package com.weldedor.android.xmediator.core.debuggingsuite.shared.infrastructure;

import com.google.firebase.perf.network.FirebasePerfOkHttpClient;

import kotlin.coroutines.Continuation;
import kotlin.coroutines.intrinsics.IntrinsicsKt;
import kotlin.coroutines.jvm.internal.DebugProbesKt;
import kotlinx.coroutines.CancellableContinuationImpl;

import okhttp3.Call;
import okhttp3.Response;

public final class OkHttpImageDownloaderKt {
    /** Suspends until the call completes; cancelling the coroutine cancels the call. */
    public static final Object _access$await(Call call, Continuation continuation) {
        // Intercepting the caller's continuation makes the resume from OkHttp's callback thread go
        // back through the caller's dispatcher.
        CancellableContinuationImpl<Response> cancellableContinuation =
                new CancellableContinuationImpl<>(IntrinsicsKt.intercepted(continuation), 1);
        cancellableContinuation.initCancellability();
        FirebasePerfOkHttpClient.enqueue(call, new OkHttpImageDownloaderKt$await$2$1(cancellableContinuation));
        // The handler is registered after enqueue, so cancelling while the request is in flight
        // still reaches the Call.
        cancellableContinuation.invokeOnCancellation(new OkHttpImageDownloaderKt$await$2$2(call));
        Object result = cancellableContinuation.getResult();
        // getResult yields the Response at once if the callback already resumed. Otherwise it
        // yields the suspension marker, which is passed up so the caller suspends.
        if (result == IntrinsicsKt.getCOROUTINE_SUSPENDED()) {
            DebugProbesKt.probeCoroutineSuspended(continuation);
        }
        return result;
    }
}
