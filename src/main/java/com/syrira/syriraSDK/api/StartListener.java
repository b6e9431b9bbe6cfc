/*
 * Told when the session's start request has been answered: started, or failed.
 */
package com.syrira.syriraSDK.api;

public interface StartListener {
    void onSessionStarted();

    void onStartSessionError();
}
