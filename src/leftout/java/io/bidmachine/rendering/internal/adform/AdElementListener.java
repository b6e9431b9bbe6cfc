/*
 * Callbacks through which an ad element reports to its owner: load, start and playback errors, and
 * started, shown, completed, closed and clicked events, each passing the element itself.
 */
package io.bidmachine.rendering.internal.adform;

import androidx.annotation.NonNull;

import io.bidmachine.util.Error;

public interface AdElementListener {

    void onAdLoadError(@NonNull AdElement adElement, @NonNull Error error);

    void onAdStartError(@NonNull AdElement adElement, @NonNull Error error);

    void onAdPlaybackError(@NonNull AdElement adElement, @NonNull Error error);

    void onAdStarted(@NonNull AdElement adElement);

    void onAdShown(@NonNull AdElement adElement);

    void onAdCompleted(@NonNull AdElement adElement);

    void onAdClosed(@NonNull AdElement adElement);

    void onAdClicked(@NonNull AdElement adElement);
}
