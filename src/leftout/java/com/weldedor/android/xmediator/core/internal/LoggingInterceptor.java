/*
 * OkHttp interceptor that logs each response through XMediatorLogger under the API request
 * category. Successful responses are logged at debug level and passed through unchanged. For a
 * failed response it reads the whole body once and returns a rebuilt response carrying a copy of
 * that body. It also logs at info level the code, the URL and the JSON fields of the body.
 * Messages are built inside lambdas, so the text is formed only if the logger invokes them.
 */
package com.weldedor.android.xmediator.core.internal;

import com.drabenex.xmediator.core.utils.HelperMethodsKt;
import com.drabenex.xmediator.core.utils.logging.Category;
import com.drabenex.xmediator.core.utils.logging.XMediatorLogger;

import java.io.IOException;
import java.util.Iterator;

import okhttp3.Interceptor;
import okhttp3.Response;
import okhttp3.ResponseBody;

import org.jetbrains.annotations.NotNull;
import org.json.JSONException;
import org.json.JSONObject;

import kotlin.text.Charsets;

public final class LoggingInterceptor implements Interceptor {
  @NotNull
  public static final LoggingInterceptor INSTANCE;

  /**
   * Logs nothing when the body is null. Otherwise it flattens the top-level JSON fields, for
   * example {"a":1,"b":"x"} becomes "Error: [a=1,b=x,]", with a trailing comma and the order
   * keys() yields.
   */
  public static void logErrorBody(final Response $this$logErrorBody,
      final String responseBody) {
    boolean bodyMissing;
    if (responseBody != null) {
      bodyMissing = false;
    } else {
      bodyMissing = true;
    }
    if (!bodyMissing) {
      String details;
      try {
        final StringBuilder _stringBuilder = new StringBuilder();
        final JSONObject _jsonObject = new JSONObject(responseBody);
        _stringBuilder.append("Error: [");
        final Iterator<String> _iterator = _jsonObject.keys();
        _iterator.getClass();
        while (_iterator.hasNext()) {
          final String key = _iterator.next();
          _stringBuilder.append(key + "=" + _jsonObject.get(key));
          _stringBuilder.append(",");
        }
        _stringBuilder.append("]");
        details = _stringBuilder.toString();
      } catch (final JSONException _error) {
        // Body is not a JSON object.
        details = "no data";
      }
      final XMediatorLogger logger = XMediatorLogger.INSTANCE;
      final Category.Companion companion = Category.Companion;
      final String _tag = HelperMethodsKt.apiRequestCategory;
      final Category.Companion categoryCompanion = companion;
      categoryCompanion.getClass();
      final String errorMessage = details;
      logger.info_brL6HTI(_tag, () -> failureMessage($this$logErrorBody, errorMessage));
    }
  }

  public static final String failureMessage(final Response $this$failureMessage,
      final String errorMessage) {
    // Gives, for example, "Request failed: code=500 url: <request url>, Error: [a=1,]".
    return "Request failed: code=" + $this$failureMessage.code() + " url: " + $this$failureMessage.request().url() + ", " + errorMessage;
  }

  @NotNull
  @Override
  public final Response intercept(@NotNull final Chain chain) throws IOException {
    Response _result;
    chain.getClass();
    // The request is forwarded unchanged; any IOException from proceed propagates to the caller.
    final Response response = chain.proceed(chain.request());
    if (response.isSuccessful()) {
      final XMediatorLogger logger = XMediatorLogger.INSTANCE;
      final Category.Companion companion = Category.Companion;
      final String _tag = HelperMethodsKt.apiRequestCategory;
      final Category.Companion categoryCompanion = companion;
      categoryCompanion.getClass();
      logger.debug_brL6HTI(_tag, () -> successMessage(response));
      _result = response;
    } else {
      final ResponseBody errorBody = response.body();
      final String responseBody;
      final ResponseBody it;
      it = response.body();
      if (it != null) {
        // string() reads the entire error body into memory. An IOException here escapes intercept
        // before anything is logged.
        responseBody = it.string();
      } else {
        responseBody = null;
      }
      // The body can only be read once, so the returned response gets a fresh copy of it.
      final okhttp3.Response.Builder _builder = response.newBuilder();
      // Without a body, the rebuilt response keeps whatever body newBuilder carried over.
      if (errorBody != null && responseBody != null) {
        final okhttp3.MediaType contentType = errorBody.contentType();
        // The copy keeps the original content type and encodes the text with
        // Charsets.UTF_8.
        final ResponseBody bodyCopy = ResponseBody.Companion.create(contentType, responseBody.getBytes(Charsets.UTF_8));
        _builder.body(bodyCopy);
      }
      final Response responseCopy = _builder.build();
      // Any exception while formatting or logging is swallowed, so logging never changes which
      // response is returned.
      try {
        logErrorBody(response, responseBody);
      } catch (final Exception ignored) {
      }
      if (errorBody != null) {
        // The original body is closed only after its text was copied, so callers read only the
        // independent copy.
        errorBody.close();
      }
      _result = responseCopy;
    }
    return _result;
  }

  public static final String successMessage(final Response $this$successMessage) {
    // Gives, for example, "Request successful: 200 url: <request url>".
    return "Request successful: " + $this$successMessage.code() + " url: " + $this$successMessage.request().url();
  }

  static {
    INSTANCE = new LoggingInterceptor();
  }
}
