/*
 * Receives one backend call's outcome: the parsed result with the response, or the failed response.
 */
package com.syrira.syriraSDK.api;

import com.syrira.syriraSDK.core.network.client.ApiResponse;

public interface ApiCallback {
    void onSuccess(Object result, ApiResponse response);

    void onError(ApiResponse response);
}
