/*
 * Receives the answer to a request the host app made through Syrira: onSuccess with the result,
 * onError when none came.
 */
package com.syrira.syriraSDK.api;

public interface EventListener<T> {
    void onSuccess(T result);

    default void onError() {
    }
}
