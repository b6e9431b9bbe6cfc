/*
 * Declares one suspending API call. It sends an InitRequestPayload as the body to the settings
 * path with an API version header and completes with a SettingsResponseDto.
 */
package com.weldedor.android.xmediator.core.internal;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import retrofit2.http.Body;
import retrofit2.http.Headers;
import retrofit2.http.POST;
import kotlin.coroutines.Continuation;

public interface ApiService2 {
  @Headers({
    "X-Api-Version: 4"
  })
  @POST("xmediator/settings")
  @Nullable
  Object fetchSettings(@Body @NotNull final InitRequestPayload payload,
      @NotNull final Continuation<? super SettingsResponseDto> $completion);
}
