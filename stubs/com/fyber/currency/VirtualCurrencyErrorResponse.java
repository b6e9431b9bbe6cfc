/* Stands in for the Fyber SDK's VirtualCurrencyErrorResponse (com.fyber.currency): the currency server's error. */
package com.fyber.currency;

public class VirtualCurrencyErrorResponse {
    private final String mErrorMessage;

    public VirtualCurrencyErrorResponse(String errorMessage) {
        mErrorMessage = errorMessage;
    }

    public String getErrorMessage() {
        return mErrorMessage;
    }
}
