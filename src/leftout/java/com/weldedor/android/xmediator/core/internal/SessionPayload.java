/*
 * A serializable session report whose SerializedName annotations map each field to a JSON key. Several wire
 * names differ from the Java names: appInfo is sent as app, appStatus as app_status, and
 * userProperties as user_properties. The report holds identity, app and SDK details, device info,
 * error details, consent, lifetime stats, A/B test placements, user context and two flags. All
 * fields are final and set only through the constructor.
 */
package com.weldedor.android.xmediator.core.internal;

import java.util.ArrayList;
import java.util.List;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import com.google.gson.annotations.SerializedName;

public final class SessionPayload {
    @SerializedName("session_id")
    @NotNull
    private final String sessionId;

    @SerializedName("app")
    @NotNull
    private final AppInfoPayload appInfo;

    @SerializedName("sdk")
    @NotNull
    private final VersionReport sdk;

    @SerializedName("app_status")
    @Nullable
    private final VisibilityReport appStatus;

    @SerializedName("user_properties")
    @NotNull
    private final UserPropertiesPayload userProperties;

    @SerializedName("device")
    @Nullable
    private final DeviceInfo device;

    @SerializedName("error_details")
    @NotNull
    private final NativeCrashReport errorDetails;

    /**
     * lts may be null, as may appStatus, device, abTests and context; sessionId, appInfo, sdk,
     * userProperties, errorDetails and consent are declared not null.
     */
    @SerializedName("lts")
    @Nullable
    private final SessionStatsPayload lts;

    @SerializedName("ab_tests")
    @Nullable
    private final List<PlacementEntity> abTests;

    @SerializedName("consent")
    @NotNull
    private final ConsentDto consent;

    /**
     * verbose and test are primitives, so they always carry a value, false when the caller passes
     * false.
     */
    @SerializedName("verbose")
    private final boolean verbose;

    @SerializedName("test")
    private final boolean test;

    @SerializedName("context")
    @Nullable
    private final UserContextPayload context;

    /**
     * Parameter order differs from field order: test comes before verbose, consent before lts, and
     * device before errorDetails, so positional calls must follow this list.
     */
    public SessionPayload(
            @NotNull String sessionId,
            @NotNull AppInfoPayload appInfo,
            @NotNull VersionReport sdk,
            @Nullable VisibilityReport appStatus,
            @NotNull UserPropertiesPayload userProperties,
            boolean test,
            boolean verbose,
            @Nullable DeviceInfo device,
            @NotNull NativeCrashReport errorDetails,
            @NotNull ConsentDto consent,
            @Nullable SessionStatsPayload lts,
            @Nullable ArrayList<PlacementEntity> abTests,
            @Nullable UserContextPayload context
    ) {
        this.sessionId = sessionId;
        this.appInfo = appInfo;
        this.sdk = sdk;
        this.appStatus = appStatus;
        this.userProperties = userProperties;
        this.test = test;
        this.verbose = verbose;
        this.device = device;
        this.errorDetails = errorDetails;
        this.consent = consent;
        this.lts = lts;
        // The caller's ArrayList is stored as is, not copied, so later changes to that list appear
        // in this payload.
        this.abTests = abTests;
        this.context = context;
    }
}
