/*
 * Gives every AdViewListener callback an empty default body, so an implementer of a banner-style
 * view listener overrides only the events it needs. The callbacks match the full-screen listener's
 * set, keyed by the AdView instead of the full-screen ad.
 */
package io.bidmachine.rendering.ad.view;

import io.bidmachine.rendering.model.BrokenCreativeEvent;
import io.bidmachine.rendering.model.ClickData;
import io.bidmachine.rendering.model.PrivacySheetParams;
import io.bidmachine.util.Error;
import io.bidmachine.util.SystemComponent;
import io.bidmachine.util.viewabilitytracker.model.ActionEvent;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public interface SimpleAdViewListener extends AdViewListener {

    @Override
    default void onAdLoaded(@NotNull AdView adView) {
    }

    @Override
    default void onAdLoadError(@NotNull AdView adView, @NotNull Error error) {
    }

    @Override
    default void onActionEvent(@NotNull AdView adView, @NotNull ActionEvent actionEvent, @Nullable Error error) {
    }

    @Override
    default void onAdShowError(@NotNull AdView adView, @NotNull Error error) {
    }

    @Override
    default void onAdClicked(@NotNull AdView adView, @Nullable SystemComponent systemComponent, @Nullable ClickData clickData) {
    }

    @Override
    default void onAdStarted(@NotNull AdView adView) {
    }

    @Override
    default void onAdCompleted(@NotNull AdView adView) {
    }

    @Override
    default void onAdClosed(@NotNull AdView adView) {
    }

    @Override
    default void onAdShown(@NotNull AdView adView) {
    }

    @Override
    default void onAdExpired(@NotNull AdView adView) {
    }

    @Override
    default void onBrokenCreative(@NotNull AdView adView, @NotNull BrokenCreativeEvent event) {
    }

    @Override
    default void onPrivacySheet(@NotNull AdView adView, @NotNull PrivacySheetParams privacySheetParams) {
    }
}
