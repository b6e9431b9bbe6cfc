/*
 * Immutable analytics event whose fields are serialized under their SerializedName names. It pairs an
 * event id and name with its session, elapsed time, user properties, device details and consent
 * state.
 */
package com.weldedor.android.xmediator.core.internal;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import com.google.gson.annotations.SerializedName;

public final class AnalyticsEvent {

    @NotNull
    @SerializedName("id")
    private final String eventId;

    @NotNull
    @SerializedName("name")
    private final String name;

    /**
     * A primitive, so it always has a value, unlike the nullable lts and sns payloads.
     */
    @SerializedName("elapsed_ms")
    private final long elapsedMs;

    @NotNull
    @SerializedName("session_id")
    private final String sessionId;

    @Nullable
    @SerializedName("lts")
    private final SessionStatsPayload lifecycleState;

    @NotNull
    @SerializedName("user_properties")
    private final UserPropertiesPayload userProperties;

    @NotNull
    @SerializedName("device")
    private final DeviceInfoPayload device;

    @NotNull
    @SerializedName("consent")
    private final ConsentDto consent;

    @Nullable
    @SerializedName("sns")
    private final SnsPayload snsInfo;

    /**
     * Arguments come in a different order from the fields: the nullable lifecycle stats (lts) and
     * sns payloads come last. Callers must follow this constructor order, not the field layout.
     */
    public AnalyticsEvent(
            @NotNull String id,
            @NotNull String name,
            long elapsedMs,
            @NotNull String sessionId,
            @NotNull UserPropertiesPayload userProperties,
            @NotNull DeviceInfoPayload device,
            @NotNull ConsentDto consent,
            @Nullable SessionStatsPayload lifecycleState,
            @Nullable SnsPayload snsInfo) {
        this.eventId = id;
        this.name = name;
        this.elapsedMs = elapsedMs;
        this.sessionId = sessionId;
        this.userProperties = userProperties;
        this.device = device;
        this.consent = consent;
        this.lifecycleState = lifecycleState;
        this.snsInfo = snsInfo;
    }
}
