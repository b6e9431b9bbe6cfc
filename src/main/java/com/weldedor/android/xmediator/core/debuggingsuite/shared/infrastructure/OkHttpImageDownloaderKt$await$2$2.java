/*
 * Acts as the cancellation handler for the await bridge: when the awaiting coroutine is cancelled,
 * it cancels the captured OkHttp Call so the request stops.
 */
package com.weldedor.android.xmediator.core.debuggingsuite.shared.infrastructure;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

import okhttp3.Call;

final class OkHttpImageDownloaderKt$await$2$2 implements Function1 {
    public final Call $this_await;

    public OkHttpImageDownloaderKt$await$2$2(Call call) {
        this.$this_await = call;
    }

    public final void invoke(Throwable th) {
        // Any exception from cancel is swallowed, because a cancellation handler must not throw.
        try {
            this.$this_await.cancel();
        } catch (Throwable unused) {
        }
    }

    @Override
    public Object invoke(Object obj) {
        invoke((Throwable) obj);
        return Unit.INSTANCE;
    }
}
