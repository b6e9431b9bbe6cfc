/*
 * Gives every FullScreenAdListener callback an empty default body, so an implementer overrides
 * only the full-screen ad events it needs and the rest do nothing. The callbacks cover load, show,
 * start, completion, close, click, expiry, action events, broken creatives and privacy sheet
 * requests.
 */
package io.bidmachine.rendering.ad.fullscreen;

import io.bidmachine.rendering.model.BrokenCreativeEvent;
import io.bidmachine.rendering.model.ClickData;
import io.bidmachine.rendering.model.PrivacySheetParams;
import io.bidmachine.util.Error;
import io.bidmachine.util.SystemComponent;
import io.bidmachine.util.viewabilitytracker.model.ActionEvent;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public interface SimpleFullScreenAdListener extends FullScreenAdListener {

    /**
     * The body is empty, so a load event reaches no code unless this method is overridden.
     */
    @Override
    default void onAdLoaded(@NotNull FullScreenAd fullScreenAd) {
    }

    @Override
    default void onAdLoadError(@NotNull FullScreenAd fullScreenAd, @NotNull Error error) {
    }

    @Override
    default void onActionEvent(@NotNull FullScreenAd fullScreenAd, @NotNull ActionEvent actionEvent, @Nullable Error error) {
    }

    @Override
    default void onAdShowError(@NotNull FullScreenAd fullScreenAd, @NotNull Error error) {
    }

    @Override
    default void onAdClicked(@NotNull FullScreenAd fullScreenAd, @Nullable SystemComponent systemComponent, @Nullable ClickData clickData) {
    }

    @Override
    default void onAdStarted(@NotNull FullScreenAd fullScreenAd) {
    }

    @Override
    default void onAdCompleted(@NotNull FullScreenAd fullScreenAd) {
    }

    @Override
    default void onAdClosed(@NotNull FullScreenAd fullScreenAd) {
    }

    @Override
    default void onAdShown(@NotNull FullScreenAd fullScreenAd) {
    }

    @Override
    default void onAdExpired(@NotNull FullScreenAd fullScreenAd) {
    }

    @Override
    default void onBrokenCreative(@NotNull FullScreenAd fullScreenAd, @NotNull BrokenCreativeEvent event) {
    }

    @Override
    default void onPrivacySheet(@NotNull FullScreenAd fullScreenAd, @NotNull PrivacySheetParams privacySheetParams) {
    }
}
