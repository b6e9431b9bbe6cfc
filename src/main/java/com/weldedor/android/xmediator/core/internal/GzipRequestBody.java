/*
 * Wraps an OkHttp request body so its bytes are gzip-compressed as they are written, keeping the
 * wrapped body's media type.
 */
package com.weldedor.android.xmediator.core.internal;

import java.io.IOException;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import okio.BufferedSink;
import okio.GzipSink;
import okio.Okio;

public final class GzipRequestBody extends RequestBody {
  public final RequestBody delegate;

  public GzipRequestBody(final RequestBody delegate) {
    super();
    this.delegate = delegate;
  }

  // The compressed size is not known in advance.
  @Override
  public final long contentLength() {
    return -1L;
  }

  @Override
  public final MediaType contentType() {
    return this.delegate.contentType();
  }

  @Override
  public final void writeTo(final BufferedSink sink) throws IOException {
    final BufferedSink gzipSink = Okio.buffer(new GzipSink(sink));
    this.delegate.writeTo(gzipSink);
    // Closing finishes the gzip stream and writes its trailer; without it the compressed output
    // would be incomplete.
    gzipSink.close();
  }
}
