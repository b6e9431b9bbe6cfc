/*
 * Reports whether a response has a value for one header: the response's header lookup must return
 * non-null for that key.
 */
package io.ktor.client.plugins.compression;

import io.ktor.client.statement.HttpResponse;
import io.ktor.http.HttpHeaders;

import org.jetbrains.annotations.NotNull;

public final class ContentEncoding_jvmKt {
   public static final boolean a(@NotNull HttpResponse response) {
      return response.i().get(HttpHeaders.a.x()) != null;
   }
}
