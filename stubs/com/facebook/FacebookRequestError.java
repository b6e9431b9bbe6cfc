/* Stands in for the Facebook SDK's FacebookRequestError (com.facebook): why a Graph request failed. */
package com.facebook;

public class FacebookRequestError {

    private final String mErrorMessage;

    public FacebookRequestError(String errorMessage) {
        mErrorMessage = errorMessage;
    }

    public String getErrorMessage() {
        return mErrorMessage;
    }

    @Override
    public String toString() {
        return "FacebookRequestError(" + mErrorMessage + ")";
    }
}
