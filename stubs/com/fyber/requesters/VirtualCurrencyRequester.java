/*
 * Stands in for the Fyber SDK's VirtualCurrencyRequester (com.fyber.requesters), which asks Fyber's currency server
 * for the coins a watched video earned. Here it is only linked to video requests, and no video is ever served.
 */
package com.fyber.requesters;

public class VirtualCurrencyRequester {
    private final VirtualCurrencyCallback mCallback;

    private VirtualCurrencyRequester(VirtualCurrencyCallback callback) {
        mCallback = callback;
    }

    public static VirtualCurrencyRequester create(VirtualCurrencyCallback callback) {
        return new VirtualCurrencyRequester(callback);
    }
}
