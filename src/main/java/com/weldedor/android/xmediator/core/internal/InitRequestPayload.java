/*
 * Body of an init request, with each field bound to the key given in SerializedName. It carries
 * app, sdk, device and user property data, test and verbose flags, and an optional user context.
 */
package com.weldedor.android.xmediator.core.internal;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import com.google.gson.annotations.SerializedName;

public final class InitRequestPayload {
   @SerializedName("app")
   @NotNull
   private final AppInfoPayload app;
   @SerializedName("sdk")
   @NotNull
   private final VersionReport sdk;
   /**
    * test and verbose are primitives, so they always hold a value, false by default.
    */
   @SerializedName("test")
   private final boolean test;
   @SerializedName("verbose")
   private final boolean verbose;
   @SerializedName("device")
   @NotNull
   private final DeviceInfoLogDTO device;
   @SerializedName("user_properties")
   @NotNull
   private final UserPropertiesPayload userProperties;
   /**
    * context is the only field that may be null.
    */
   @SerializedName("context")
   @Nullable
   private final UserContextPayload context;

   public InitRequestPayload(@NotNull AppInfoPayload app, @NotNull VersionReport sdk, boolean test, boolean verbose, @NotNull DeviceInfoLogDTO device, @NotNull UserPropertiesPayload userProperties, @Nullable UserContextPayload context) {
      this.app = app;
      this.sdk = sdk;
      this.test = test;
      this.verbose = verbose;
      this.device = device;
      this.userProperties = userProperties;
      this.context = context;
   }
}
