/*
 * Immutable bundle of the inputs for one mediation session: flags, app, purchase, user, network
 * and segmentation details, and a session tracker. Every reference except the optional list is
 * null-checked on construction, so a missing value fails here rather than later.
 */
package com.weldedor.android.xmediator.core.internal;

import com.drabenex.xmediator.core.api.entities.UserProperties;

import java.util.List;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public final class MediationSessionConfig {
    public final @Nullable List<ABTest2> adapters;
    public final @NotNull AppDetails deviceInfo;
    public final boolean debugEnabled;
    public final @NotNull NetworkInfo networkInfo;
    public final @NotNull PurchaseDetails adReadinessSource;
    public final @NotNull SegmentationContext settings;
    public final @NotNull String adSpaceId;
    public final @NotNull SessionTracker sessionTracker;
    public final @NotNull UserProperties userProperties;
    public final boolean testMode;

    public MediationSessionConfig(@NotNull SegmentationContext segmentation, @NotNull String adSpaceId, boolean testMode, boolean debugEnabled,
                                  @NotNull AppDetails deviceInfo, @NotNull PurchaseDetails adReadinessSource,
                                  @NotNull UserProperties userProperties, @NotNull NetworkInfo networkInfo,
                                  @NotNull SessionTracker sessionTracker, @Nullable List<ABTest2> adapters) {
        segmentation.getClass();
        adSpaceId.getClass();
        deviceInfo.getClass();
        adReadinessSource.getClass();
        userProperties.getClass();
        networkInfo.getClass();
        sessionTracker.getClass();

        // The segmentation argument lands in the field named settings, and the PurchaseDetails
        // lands in adReadinessSource, so field names do not follow the parameter types.
        this.settings = segmentation;
        this.adSpaceId = adSpaceId;
        this.testMode = testMode;
        this.debugEnabled = debugEnabled;
        this.deviceInfo = deviceInfo;
        this.adReadinessSource = adReadinessSource;
        this.userProperties = userProperties;
        this.networkInfo = networkInfo;
        this.sessionTracker = sessionTracker;
        // adapters is stored as given and may be null; it holds ABTest2 entries.
        this.adapters = adapters;
    }
}
