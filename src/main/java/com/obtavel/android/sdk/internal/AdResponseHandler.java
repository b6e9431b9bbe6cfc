package com.obtavel.android.sdk.internal;

/**
 * Receives an ad request's outcome on the UI thread.
 */
public interface AdResponseHandler {

    void processResponse(AdResponse response);

    /** The response's error code says why no ad came. */
    void processError(AdResponse response);
}
