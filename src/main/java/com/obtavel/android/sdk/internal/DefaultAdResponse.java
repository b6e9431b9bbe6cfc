/*
 * Mutable holder for one ad response: body, URL, click and impression tracking URLs, plus an error
 * code and exception. Every field starts null and changes only through its setter.
 * AdRequestHandler counts the response as a success only while its error code is null.
 */
package com.obtavel.android.sdk.internal;

import com.obtavel.android.sdk.ObtaVelErrorCode;

public final class DefaultAdResponse implements AdResponse {

    private Throwable exception;
    /**
     * Any non-null code here sends the response to processError, even when a body is present.
     */
    private ObtaVelErrorCode errorCode;
    private String response;
    private String url;
    private String clickTrackingUrl;
    private String impressionTrackingUrl;

    @Override
    public String getResponse() { return response; }

    @Override
    public void setResponse(String response) {
        this.response = response;
    }

    @Override
    public String getClickTrackingUrl() {
        return clickTrackingUrl;
    }

    @Override
    public void setClickTrackingUrl(String clickTrackingUrl) {
        this.clickTrackingUrl = clickTrackingUrl;
    }

    @Override
    public String getImpressionTrackingUrl() {
        return impressionTrackingUrl;
    }

    @Override
    public void setImpressionTrackingUrl(String impressionTrackingUrl) {
        this.impressionTrackingUrl = impressionTrackingUrl;
    }

    @Override
    public Throwable getException() { return exception; }

    @Override
    public void setException(Throwable exception) {
        this.exception = exception;
    }

    @Override
    public ObtaVelErrorCode getErrorCode() { return errorCode; }

    @Override
    public void setErrorCode(ObtaVelErrorCode errorCode) { this.errorCode = errorCode; }

    @Override
    public String getURL() { return url; }

    @Override
    public void setURL(String url) {
        this.url = url;
    }

}
