package com.obtavel.android.sdk.internal;

/**
 * Receives the outcome of a tracking request.
 */
public interface TrackerResponseHandler {

    void processTrackerResponse(String response);

    void processTrackerError(Throwable error);
}
