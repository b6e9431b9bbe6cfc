/*
 * Runs one ad request as an Android AsyncTask. The background step builds the URL from the URL
 * builder and passes it, with the first RequestData, to the subclass's httpGet. The result then
 * goes on the main thread to the response handler as either a response or an error. Subclasses
 * supply only the HTTP call.
 */
package com.obtavel.android.sdk.internal;

import android.annotation.TargetApi;
import android.os.AsyncTask;
import android.os.Build;

/**
 * Handles the http communication with the ad endpoint.
 */

@TargetApi(Build.VERSION_CODES.CUPCAKE)
public abstract class AdRequestHandler extends AsyncTask<RequestData, Void, AdResponse> {

    private AdRequestUrlBuilder requestUrlBuilder;
    private AdResponseHandler responseHandler;

    public AdRequestHandler(AdRequestUrlBuilder requestUrlBuilder,
                            AdResponseHandler responseHandler) {
        this.requestUrlBuilder = requestUrlBuilder;
        this.responseHandler = responseHandler;
    }

    @Override
    protected AdResponse doInBackground(RequestData... requestData) {
        return fetchResponse(requestData);
    }

    @Override
    protected void onPostExecute(AdResponse response) {
        handleResponse(response);
    }

    public abstract AdResponse httpGet(RequestData requestData, String url);

    protected AdResponse fetchResponse(RequestData... requestData) {
        AdResponse adResponse = null;

        // With no RequestData given, no request is made and the null response later reaches
        // processError.
        if (0 < requestData.length) {
            // The URL is built on the background thread, so the RequestData lookups inside
            // buildUrl run off the main thread.
            String url = requestUrlBuilder.buildUrl();

            adResponse = httpGet(requestData[0], url);
        }

        return adResponse;
    }

    protected void handleResponse(AdResponse adResponse) {
        // A null handler drops the result silently.
        if (null == responseHandler) {
            return;
        }
        // Success needs a response with no error code; a null response also goes to processError,
        // so that handler gets null in that case.
        if (null != adResponse && null == adResponse.getErrorCode()) {
            responseHandler.processResponse(adResponse);
        } else {
            responseHandler.processError(adResponse);
        }
    }

    protected AdResponseHandler getResponseHandler() {
        return responseHandler;
    }

}
