/*
 * Immutable holder that bundles a consent record, placement id, test and debug flags, settings,
 * device info, user properties, tracker, clock snapshot and an optional list. Every field is final
 * and public, so readers take values straight from the fields.
 */
package com.weldedor.android.xmediator.core.internal;

import com.drabenex.xmediator.core.api.entities.UserProperties;

import java.util.List;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public final class AdRequestContext {
    @NotNull public final PurchaseRecord consentConfig;
    @NotNull public final String placementId;
    public final boolean isTest;
    public final boolean isDebug;
    @NotNull public final ConsentSettings adSettings;
    @NotNull public final DeviceInfo deviceInfo;
    @NotNull public final UserProperties userProperties;
    @NotNull public final AdTracker tracker;
    @NotNull public final Snapshot clock;
    /**
     * This is the only reference field that may be null, so readers must check it before
     * iterating.
     */
    @Nullable public final List<ABTest2> pendingRequests;

    public AdRequestContext(@NotNull PurchaseRecord consentConfig, @NotNull String placementId, boolean isTest, boolean isDebug, @NotNull ConsentSettings adSettings, @NotNull DeviceInfo deviceInfo, @NotNull UserProperties userProperties,
                            @NotNull AdTracker tracker, @NotNull Snapshot clock, @Nullable List<ABTest2> pendingRequests) {
        // Each getClass call throws NullPointerException on a null argument before any field is
        // assigned, which rejects a bad call without building a half-set object.
        consentConfig.getClass();
        placementId.getClass();
        adSettings.getClass();
        deviceInfo.getClass();
        userProperties.getClass();
        tracker.getClass();
        clock.getClass();

        this.consentConfig = consentConfig;
        this.placementId = placementId;
        this.isTest = isTest;
        this.isDebug = isDebug;
        this.adSettings = adSettings;
        this.deviceInfo = deviceInfo;
        this.userProperties = userProperties;
        this.tracker = tracker;
        this.clock = clock;
        this.pendingRequests = pendingRequests;
    }
}
