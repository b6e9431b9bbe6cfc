/*
 * JSON payload that identifies the app by key, platform, bundle id and version. platform is always
 * "android" and is not a constructor argument.
 */
package com.weldedor.android.xmediator.core.internal;

import org.jetbrains.annotations.NotNull;

import unnamed.JsonField;

public final class AppInfoPayload {
  @JsonField("app_key")
  @NotNull
  private final String appKey;

  @JsonField("platform")
  @NotNull
  private final String platform;

  @JsonField("bundle_id")
  @NotNull
  private final String bundleId;

  @JsonField("app_version")
  @NotNull
  private final String appVersion;

  public AppInfoPayload(@NotNull final String appKey, @NotNull final String bundleId,
      @NotNull final String appVersion) {
    // getClass throws NullPointerException for a null appKey or appVersion. bundleId gets no such
    // check.
    appKey.getClass();
    appVersion.getClass();
    this.appKey = appKey;
    this.platform = "android";
    this.bundleId = bundleId;
    this.appVersion = appVersion;
  }
}
