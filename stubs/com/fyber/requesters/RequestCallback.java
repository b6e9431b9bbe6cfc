/* Stands in for the Fyber SDK's RequestCallback (com.fyber.requesters): an ad request's outcome. */
package com.fyber.requesters;

import android.content.Intent;

import com.fyber.ads.AdFormat;

public interface RequestCallback {
    void onAdAvailable(Intent intent);

    void onAdNotAvailable(AdFormat adFormat);

    void onRequestError(RequestError error);
}
