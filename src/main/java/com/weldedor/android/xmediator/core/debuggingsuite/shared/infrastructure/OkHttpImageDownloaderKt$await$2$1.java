/*
 * Receives OkHttp's asynchronous callback and resumes the waiting coroutine exactly once. A
 * successful reply resumes it with the Response; an I/O error resumes it with the IOException as a
 * failure.
 */
package com.weldedor.android.xmediator.core.debuggingsuite.shared.infrastructure;

import java.io.IOException;

import kotlin.ResultKt;
import kotlinx.coroutines.CancellableContinuation;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Response;

public final class OkHttpImageDownloaderKt$await$2$1 implements Callback {
    public final CancellableContinuation<Response> $continuation;

    public OkHttpImageDownloaderKt$await$2$1(CancellableContinuation<? super Response> cancellableContinuation) {
        this.$continuation = (CancellableContinuation<Response>) cancellableContinuation;
    }

    @Override
    public void onFailure(Call call, IOException iOException) {
        // A cancelled Call also reports through onFailure. Skipping that case avoids resuming a
        // continuation that cancellation has already completed.
        if (!this.$continuation.isCancelled()) {
            // Result is an inline class: a failure value is passed as its raw form
            this.$continuation.resumeWith(ResultKt.createFailure(iOException));
        }
    }

    @Override
    public void onResponse(Call call, Response response) {
        // Result is an inline class: a success value is passed as its raw form
        this.$continuation.resumeWith(response);
    }
}
