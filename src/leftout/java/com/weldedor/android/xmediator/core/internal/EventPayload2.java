/*
 * Immutable event record serialized with Gson, whose SerializedName annotations fix the JSON keys,
 * such as elapsed_ms and session_id. The constructor only stores its arguments. lts and sns may be
 * null; the other fields are declared non-null.
 */
package com.weldedor.android.xmediator.core.internal;

import com.google.gson.annotations.SerializedName;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public final class EventPayload2 {
    @SerializedName(value = "consent")
    @NotNull
    private final ConsentInfo consent;
    @SerializedName(value = "device")
    @NotNull
    private final DeviceInfo device;
    /**
     * Written as a plain JSON number under elapsed_ms.
     */
    @SerializedName(value = "elapsed_ms")
    private final long elapsedMs;
    @SerializedName(value = "id")
    @NotNull
    private final String id;
    /**
     * Nullable, so when lts is absent Gson by default leaves the key out of the output. The same
     * holds for sns.
     */
    @SerializedName(value = "lts")
    @Nullable
    private final LtsData lts;
    @SerializedName(value = "name")
    @NotNull
    private final String name;
    @SerializedName(value = "session_id")
    @NotNull
    private final String sessionId;
    @SerializedName(value = "sns")
    @Nullable
    private final SnsData sns;
    @SerializedName(value = "user_properties")
    @NotNull
    private final UserProperties userProperties;

    public EventPayload2(@NotNull String str, @NotNull String str2, long j, @NotNull String str3, @NotNull UserProperties userProperties2, @NotNull DeviceInfo deviceInfo, @NotNull ConsentInfo consentInfo, @Nullable LtsData ltsData, @Nullable SnsData snsData) {
        // Passing a null id or session id throws a NullPointerException here, before any field is
        // set.
        str.getClass();
        str3.getClass();
        this.id = str;
        this.name = str2;
        this.elapsedMs = j;
        this.sessionId = str3;
        this.userProperties = userProperties2;
        this.device = deviceInfo;
        this.consent = consentInfo;
        this.lts = ltsData;
        this.sns = snsData;
    }
}
