/*
 * Picks a banner size from an adaptive height service and falls back to another BannerSizeProvider
 * when that service gives no height. getBannerSize converts the screen width to dp, asks the
 * service for a height, and builds an adaptive size whose width is maxWidth when given, else the
 * screen width.
 */
package com.weldedor.android.xmediator.core.internal;

import android.content.Context;

import com.drabenex.xmediator.core.api.Banner;
import com.drabenex.xmediator.core.utils.logging.XMediatorLogger;

import kotlin.math.MathKt;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public final class AdaptiveBannerSizeResolver implements BannerSizeProvider {

    @NotNull
    public final AdaptiveHeightService adaptiveHeightService;

    @NotNull
    public final Context context;

    @NotNull
    public final BannerSizeProvider fallbackResolver;

    public AdaptiveBannerSizeResolver(@NotNull Context context, @NotNull AdaptiveHeightService adaptiveHeightService, @NotNull BannerSizeProvider fallbackResolver) {
        this.context = context;
        this.adaptiveHeightService = adaptiveHeightService;
        this.fallbackResolver = fallbackResolver;
    }

    public static final String fallbackMessage(Integer num) {
        return "Adapter Banner Service returned null height for maxWidth " + num + ". Using fallback resolver";
    }

    public static final String sizeMessage(Banner.Size.Adaptive adaptive) {
        return "Adapter Banner Service will return " + adaptive;
    }

    @Override // com.weldedor.android.xmediator.core.internal.BannerSizeProvider
    @NotNull
    public final Banner.Size getBannerSize(@Nullable Integer maxWidth) {
        float f = this.context.getResources().getDisplayMetrics().density;
        // Example: 1080 px at density 2.75 is 392.7 dp, which rounds to 393.
        int widthDp = MathKt.roundToInt(this.context.getResources().getDisplayMetrics().widthPixels / f);
        Integer adaptiveHeight = this.adaptiveHeightService.calculateAdaptiveHeight(this.context, widthDp, maxWidth);
        // A null height hands the whole decision to fallbackResolver with the same maxWidth.
        if (adaptiveHeight == null) {
            XMediatorLogger.INSTANCE.info_brL6HTI(BannerDebugTag.tag, () -> fallbackMessage(maxWidth));
            return this.fallbackResolver.getBannerSize(maxWidth);
        }
        // The service receives both the screen width and maxWidth, but the reported width is
        // maxWidth itself whenever one was given.
        if (maxWidth != null) {
            widthDp = maxWidth.intValue();
        }
        Banner.Size.Adaptive adaptive = new Banner.Size.Adaptive(widthDp, adaptiveHeight.intValue(), maxWidth);
        XMediatorLogger.INSTANCE.info_brL6HTI(BannerDebugTag.tag, () -> sizeMessage(adaptive));
        return adaptive;
    }
}
