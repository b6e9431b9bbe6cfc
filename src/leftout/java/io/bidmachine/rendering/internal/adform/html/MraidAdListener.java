/*
 * Adapts the MRAID ad view's callbacks to an HTML ad element, its element listener and its event
 * tracker. Load failures and the start, shown and click events go straight to the element
 * listener. Show and playback failures and completion pass through the element itself. Skip,
 * close, click-through URLs and visibility changes go to the tracker. Browser and video requests
 * reuse the URL path, and several callbacks only check their arguments. Every callback fails with
 * NullPointerException on a null view.
 */
package io.bidmachine.rendering.internal.adform.html;

import android.graphics.Point;
import android.webkit.WebView;

import io.bidmachine.iab.IabError;
import io.bidmachine.iab.mraid.MraidAdView;
import io.bidmachine.iab.mraid.MraidOrientationProperties;
import io.bidmachine.iab.mraid.MraidResizeProperties;
import io.bidmachine.iab.mraid.MraidScreenMetrics;
import io.bidmachine.rendering.internal.adform.AdElementListener;
import io.bidmachine.rendering.internal.event.EventTracker;
import io.bidmachine.rendering.model.PrivacySheetParams;
import io.bidmachine.rendering.utils.UiUtilsKt;
import io.bidmachine.util.Error;

import java.util.Objects;

public final class MraidAdListener implements MraidAdView.Listener {

    public final HtmlAdElement adElement;
    public final AdElementListener listener;
    public final EventTracker eventListener;

    /**
     * All three collaborators are required, so a null one throws here rather than on the first
     * callback.
     */
    public MraidAdListener(HtmlAdElement adElement, AdElementListener listener, EventTracker eventListener) {
        this.adElement = Objects.requireNonNull(adElement);
        this.listener = Objects.requireNonNull(listener);
        this.eventListener = Objects.requireNonNull(eventListener);
    }

    @Override
    public void onLoadFailed(MraidAdView view, IabError error) {
        Objects.requireNonNull(view);
        Objects.requireNonNull(error);
        // The IAB error's description becomes the message of a new Error, and a null description
        // throws NullPointerException.
        listener.onAdLoadError(adElement, new Error(Objects.requireNonNull(error.getDescription())));
    }

    @Override
    public void onShowFailed(MraidAdView view, IabError error) {
        Objects.requireNonNull(view);
        Objects.requireNonNull(error);
        // Show and playback failures go to the element's own handlers rather than straight to the
        // listener.
        adElement.onShowError(new Error(Objects.requireNonNull(error.getDescription())));
    }

    @Override
    public void onPlaybackFailed(MraidAdView view, IabError error) {
        Objects.requireNonNull(view);
        Objects.requireNonNull(error);
        adElement.onPlaybackError(new Error(Objects.requireNonNull(error.getDescription())));
    }

    @Override
    public void onStarted(MraidAdView view) {
        Objects.requireNonNull(view);
        listener.onAdStarted(adElement);
    }

    @Override
    public void onShown(MraidAdView view) {
        Objects.requireNonNull(view);
        listener.onAdShown(adElement);
    }

    @Override
    public void onExpanded(MraidAdView view) {
        Objects.requireNonNull(view);
    }

    @Override
    public boolean shouldUseCustomClose(MraidAdView view) {
        Objects.requireNonNull(view);
        return false;
    }

    @Override
    public void onClicked(MraidAdView view, String url, WebView clickHandlerView, boolean webViewClient) {
        Objects.requireNonNull(view);
        Objects.requireNonNull(url);
        Objects.requireNonNull(clickHandlerView);
        listener.onAdClicked(adElement);
    }

    @Override
    public void onSkipped(MraidAdView view) {
        Objects.requireNonNull(view);
        eventListener.trackSkip();
    }

    @Override
    public void onClose(MraidAdView view) {
        Objects.requireNonNull(view);
        eventListener.onClose();
    }

    @Override
    public void onMessage(MraidAdView view, String string) {
        Objects.requireNonNull(view);
        Objects.requireNonNull(string);
    }

    @Override
    public void onOpenBrowser(MraidAdView view, String uri) {
        Objects.requireNonNull(view);
        Objects.requireNonNull(uri);
        // No tap position is known here, so the URL is tracked with a null point.
        onOpenUrl(view, uri, null);
    }

    @Override
    public void onPlayVideo(MraidAdView view, String uri) {
        Objects.requireNonNull(view);
        Objects.requireNonNull(uri);
        onOpenUrl(view, uri, null);
    }

    @Override
    public void onOpenUrl(MraidAdView view, String uri, Point point) {
        Objects.requireNonNull(view);
        Objects.requireNonNull(uri);
        // When a tap point is present, it is converted with the MRAID view before tracking.
        // Without one, the tracker gets null.
        eventListener.trackClick(uri, point == null ? null : UiUtilsKt.convertPoint(point, view));
    }

    @Override
    public boolean onResize(MraidAdView view, WebView webView, MraidResizeProperties resizeProperties, MraidScreenMetrics sizeMetrics) {
        Objects.requireNonNull(view);
        Objects.requireNonNull(webView);
        Objects.requireNonNull(resizeProperties);
        Objects.requireNonNull(sizeMetrics);
        return false;
    }

    @Override
    public boolean onFullScreenRequest(MraidAdView view, WebView webView, MraidOrientationProperties mraidOrientationProperties, boolean webViewClient) {
        Objects.requireNonNull(view);
        Objects.requireNonNull(webView);
        return true;
    }

    @Override
    public void onCollapsed(MraidAdView view) {
        Objects.requireNonNull(view);
    }

    @Override
    public void onOrientationChanged(MraidAdView view, MraidOrientationProperties orientationProperties) {
        Objects.requireNonNull(view);
        Objects.requireNonNull(orientationProperties);
    }


    @Override
    public void onShowPrivacySheet(MraidAdView view, PrivacySheetParams privacySheetParams) {
        Objects.requireNonNull(view);
        Objects.requireNonNull(privacySheetParams);
    }

    @Override
    public void onVisibilityChanged(MraidAdView view, boolean visible) {
        Objects.requireNonNull(view);
        // Each visibility change is forwarded as is, both becoming visible and becoming hidden.
        eventListener.trackVisibility(visible);
    }

    @Override
    public void onCompleted(MraidAdView view) {
        Objects.requireNonNull(view);
        // Completion goes to the element's complete method, the same step CountdownAdElement takes
        // when its countdown finishes.
        adElement.complete();
    }
}
