/*
 * Immutable event describing one mediation result from a partner. Its fields are serialized under
 * their SerializedName names and report latency, price, creative and error details.
 */
package com.weldedor.android.xmediator.core.internal;

import java.util.Map;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import com.google.gson.annotations.SerializedName;

public final class MediationEvent {

    /**
     * latency is a primitive and always has a value, while responseLatency is nullable and may be
     * absent.
     */
    @SerializedName("latency")
    private final long latency;

    @SerializedName("partner")
    @NotNull
    private final String partner;

    @SerializedName("response_latency")
    @Nullable
    private final Long responseLatency;

    @SerializedName("error")
    @Nullable
    private final String error;

    @SerializedName("origin")
    @Nullable
    private final AdPlacementIds origin;

    @SerializedName("id")
    @NotNull
    private final String id;

    @SerializedName("sub_partner")
    @Nullable
    private final String subPartner;

    @SerializedName("med_key")
    @Nullable
    private final String medKey;

    @SerializedName("ad_network")
    @Nullable
    private final String adNetwork;

    @SerializedName("creative_id")
    @Nullable
    private final String creativeId;

    @SerializedName("ecpm")
    private final float ecpm;

    @SerializedName("notify_params")
    @Nullable
    private final Map<String, Object> notifyParams;

    /**
     * Constructor arguments come in a different order from the fields. id and partner come first
     * and origin last, with latency and responseLatency after creativeId.
     */
    public MediationEvent(
            @NotNull String id,
            @NotNull String partner,
            @Nullable String subPartner,
            @Nullable String medKey,
            @Nullable String adNetwork,
            float ecpm,
            @Nullable String creativeId,
            long latency,
            @Nullable Long responseLatency,
            @Nullable String error,
            @Nullable Map<String, ? extends Object> notifyParams,
            @Nullable AdPlacementIds origin) {
        this.id = id;
        this.partner = partner;
        this.subPartner = subPartner;
        this.medKey = medKey;
        this.adNetwork = adNetwork;
        this.ecpm = ecpm;
        this.creativeId = creativeId;
        this.latency = latency;
        this.responseLatency = responseLatency;
        this.error = error;
        // The map is stored by reference after an unchecked cast and is not copied, so later
        // changes made by the caller appear in the event.
        this.notifyParams = (Map<String, Object>) notifyParams;
        this.origin = origin;
    }
}
