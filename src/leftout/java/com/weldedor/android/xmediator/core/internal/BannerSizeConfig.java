/*
 * Pairs banner settings with a function that reports whether the force-phone-banner-size toggle is
 * on.
 */
package com.weldedor.android.xmediator.core.internal;

import com.drabenex.xmediator.core.utils.XMediatorToggles;

import org.jetbrains.annotations.NotNull;

import kotlin.jvm.functions.Function0;

public final class BannerSizeConfig {

    @NotNull
    public final BannerSettings settings;

    @NotNull
    public final Function0<Boolean> forceBannerSizePhone;

    BannerSizeConfig(BannerSettings bannerSettings) {
        // Because it is stored as a function, the toggle is read each time it is invoked rather
        // than fixed at construction.
        Function0<Boolean> function0 = BannerSizeConfig::isForceBannerSizePhoneEnabled;
        this.settings = bannerSettings;
        this.forceBannerSizePhone = function0;
    }

    public static final boolean isForceBannerSizePhoneEnabled() {
        return XMediatorToggles.INSTANCE.isAdRepositoryForceBannerSizePhoneEnabled$com_weldedor_android_xmediator_core();
    }

    // Not meant to be called
    public BannerSizeConfig() {
        // throw null raises a NullPointerException, so any call through this constructor fails at
        // once.
        throw null;
    }
}
