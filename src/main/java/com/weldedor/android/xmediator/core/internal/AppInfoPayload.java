/*
 * JSON payload that identifies the app by key, platform, bundle id and version. platform is always
 * "android" and is not a constructor argument.
 */
package com.weldedor.android.xmediator.core.internal;

import org.jetbrains.annotations.NotNull;

import com.google.gson.annotations.SerializedName;

public final class AppInfoPayload {
  @SerializedName("app_key")
  @NotNull
  private final String appKey;

  @SerializedName("platform")
  @NotNull
  private final String platform;

  @SerializedName("bundle_id")
  @NotNull
  private final String bundleId;

  @SerializedName("app_version")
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
