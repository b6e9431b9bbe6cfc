package com.obtavel.android.sdk.internal;

/**
 * Receives the URL a redirect chain ends at, or that it could not be resolved.
 */
public interface UrlResolutionResponseHandler {

    void processUrlResolutionResponse(String url);

    void processUrlResolutionError();
}
