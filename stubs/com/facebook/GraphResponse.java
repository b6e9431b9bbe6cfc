/* Stands in for the Facebook SDK's GraphResponse (com.facebook): a Graph answer, with its error if it failed. */
package com.facebook;

public class GraphResponse {

    private final FacebookRequestError mError;

    GraphResponse(FacebookRequestError error) {
        mError = error;
    }

    public FacebookRequestError getError() {
        return mError;
    }
}
