/* Stands in for the Fyber SDK's VirtualCurrencyCallback (com.fyber.requesters): the currency server's answer. */
package com.fyber.requesters;

import com.fyber.currency.VirtualCurrencyErrorResponse;
import com.fyber.currency.VirtualCurrencyResponse;

public interface VirtualCurrencyCallback {
    void onSuccess(VirtualCurrencyResponse response);

    void onRequestError(RequestError error);

    void onError(VirtualCurrencyErrorResponse error);
}
