package com.obtavel.android.sdk.internal;

import com.obtavel.android.sdk.ObtaVelErrorCode;

/**
 * What an ad request returned: the creative's markup, its tracking URLs, the URL asked, or the error.
 */
public interface AdResponse {

    String getResponse();

    void setResponse(String response);

    String getClickTrackingUrl();

    void setClickTrackingUrl(String clickTrackingUrl);

    String getImpressionTrackingUrl();

    void setImpressionTrackingUrl(String impressionTrackingUrl);

    Throwable getException();

    void setException(Throwable exception);

    /** Null when the request gave an ad. */
    ObtaVelErrorCode getErrorCode();

    void setErrorCode(ObtaVelErrorCode errorCode);

    String getURL();

    void setURL(String url);
}
