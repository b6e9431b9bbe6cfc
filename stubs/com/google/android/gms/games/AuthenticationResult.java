/* Stands in for Play Games' AuthenticationResult (com.google.android.gms.games). */
package com.google.android.gms.games;

public class AuthenticationResult {

    private final boolean mAuthenticated;

    public AuthenticationResult(boolean authenticated) {
        mAuthenticated = authenticated;
    }

    public boolean isAuthenticated() {
        return mAuthenticated;
    }
}
