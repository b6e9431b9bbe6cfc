/*
 * OkHttp interceptor that tags each outgoing request with an x3m-settings header. The value is
 * "ok" or "error", fixed when the interceptor is built.
 */
package com.weldedor.android.xmediator.core.internal;

import java.io.IOException;

import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;

import org.jetbrains.annotations.NotNull;

public final class SettingsHeaderInterceptor implements Interceptor {
    public final boolean settingsOk;

    public SettingsHeaderInterceptor(boolean settingsOk) {
        this.settingsOk = settingsOk;
    }

    @Override
    @NotNull
    public final Response intercept(@NotNull Interceptor.Chain chain) throws IOException {
        chain.getClass();
        Request.Builder newBuilder = chain.request().newBuilder();
        // addHeader appends rather than replaces, so a request that already carries this header
        // ends up with two values.
        newBuilder.addHeader("x3m-settings", this.settingsOk ? "ok" : "error");
        return chain.proceed(newBuilder.build());
    }
}
