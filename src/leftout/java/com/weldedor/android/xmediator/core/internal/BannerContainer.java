/*
 * Wraps banner content in two nested views: an ObstructedViewability root, and a FrameLayout child
 * sized to the banner in pixels. setContent swaps the ad view inside that child. destroy empties
 * both views and nulls the mutable references. After that, setContent does nothing and getView
 * returns null, while getBanner still returns the root held in the final field.
 */
package com.weldedor.android.xmediator.core.internal;

import android.app.Application;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.drabenex.xmediator.core.api.Banner;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import kotlin.math.MathKt;
import kotlin.Unit;

public final class BannerContainer implements BannerHost {
    public final @Nullable ObstructedViewability banner;
    public @Nullable ObstructedViewability bannerView;
    public @Nullable FrameLayout container;

    public BannerContainer(@NotNull Application application, @NotNull Banner.Size size) {
        size.getClass();

        // Both fields start as the same view; only bannerView is cleared by destroy, so getBanner
        // keeps working afterwards.
        banner = bannerView = new ObstructedViewability(application);

        container = new FrameLayout(application);

        ViewGroup bannerView = this.bannerView;
        if (bannerView != null) {
            bannerView.setDescendantFocusability(393216);

            ViewGroup container = this.container;
            // The banner size is scaled by screen density before conversion; for example, 320 x 50
            // at density 2.0 gives 640 x 100 before toPixels.
            FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(
                MathKt.roundToInt(size.getWidth() * application.getResources().getDisplayMetrics().density),
                MathKt.roundToInt(size.getHeight() * application.getResources().getDisplayMetrics().density)
            );
            layoutParams.gravity = 1;

            Unit unit = Unit.INSTANCE;
            bannerView.addView(container, layoutParams);
        }
    }

    @Override
    public void destroy() {
        ViewGroup container = this.container;
        if (container != null) container.removeAllViews();

        ViewGroup bannerView = this.bannerView;
        if (bannerView != null) bannerView.removeAllViews();

        this.container = null;
        this.bannerView = null;
    }

    @Override
    public @Nullable ObstructedViewability getBanner() {
        return banner;
    }

    @Override
    public @Nullable ViewGroup getView() {
        return bannerView;
    }

    @Override
    public void setContent(@NotNull View view) {
        view.getClass();

        ViewGroup container = this.container;
        // Clearing the container first keeps at most one content view in it.
        if (container != null) container.removeAllViews();

        ViewGroup container2 = this.container;
        if (container2 != null) container2.addView(view);
    }
}
