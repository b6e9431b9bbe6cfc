/*
 * Declares one suspending API call. It sends an InitRequestPayload as the body to the settings
 * path with an API version header and completes with a SettingsResponseDto.
 */
package com.weldedor.android.xmediator.core.internal;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import unnamed.ApiBody;
import unnamed.ApiHeader;
import unnamed.ApiPath;
import unnamed.d73;

public interface ApiService2 {
  @ApiHeader({
    "X-Api-Version: 4"
  })
  @ApiPath("xmediator/settings")
  @Nullable
  Object fetchSettings(@ApiBody @NotNull final InitRequestPayload payload,
      @NotNull final d73<? super SettingsResponseDto> $completion);
}
