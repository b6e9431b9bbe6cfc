/*
 * OkHttp interceptor that, while the compression toggle is on, wraps outgoing request bodies in
 * GzipRequestBody. It sets Content-Encoding: gzip and sends the rebuilt request down the chain.
 * Requests without a body, or that already carry a Content-Encoding header, pass through
 * unchanged. Only the int constructor logs, to DefaultLogSink; the other constructors use
 * NoOpLogger.
 */
package com.weldedor.android.xmediator.core.internal;

import com.drabenex.xmediator.core.utils.XMediatorToggles;
import com.drabenex.xmediator.core.utils.logging.Level;

import java.io.IOException;

import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

import org.jetbrains.annotations.NotNull;

public final class GzipRequestInterceptor implements Interceptor {
    @NotNull
    public final LogSink logger;

    /**
     * The int argument is ignored; choosing this constructor only switches logging to
     * DefaultLogSink.
     */
    public GzipRequestInterceptor(int i) {
        this.logger = DefaultLogSink.INSTANCE;
    }

    public static final String compressionLogMessage(RequestBody originalBody, RequestBody compressedBody) {
        // contentLength is declared to throw IOException, so it is rethrown unchecked through
        // sneakyThrow to fit the no-argument message lambda. A body of unknown length reports -1.
        try {
            return "Request compressed: before " + originalBody.contentLength() + " -> after " + compressedBody.contentLength();
        } catch (Throwable thrown) {
            throw sneakyThrow(thrown);
        }
    }

    @Override
    @NotNull
    public final Response intercept(@NotNull Interceptor.Chain chain) throws IOException {
        if (!XMediatorToggles.INSTANCE.isRequestBodyCompressionEnabled$com_weldedor_android_xmediator_core()) {
            return chain.proceed(chain.request());
        }
        Request request = chain.request();
        RequestBody body = request.body();
        // Leave bodiless or already encoded requests untouched
        if (body == null || request.header("Content-Encoding") != null) {
            return chain.proceed(request);
        }
        GzipRequestBody gzipRequestBody = new GzipRequestBody(body);
        this.logger.log(Level.INFO, RequestCompressionLog.category, () -> compressionLogMessage(body, gzipRequestBody));
        // Passing request.method() keeps the HTTP method while the body is swapped. The header
        // call sets gzip, since no Content-Encoding existed at this point.
        return chain.proceed(request.newBuilder().header("Content-Encoding", "gzip").method(request.method(), gzipRequestBody).build());
    }

    public GzipRequestInterceptor() {
        this.logger = NoOpLogger.INSTANCE;
    }

    public GzipRequestInterceptor(Object ignored) {
        this.logger = NoOpLogger.INSTANCE;
    }

    // Rethrows a checked exception without declaring it
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
