/* Stands in for the Fyber SDK's RequestError (com.fyber.requesters): why a request failed. */
package com.fyber.requesters;

public class RequestError {
    private final String mDescription;

    public RequestError(String description) {
        mDescription = description;
    }

    public String getDescription() {
        return mDescription;
    }
}
