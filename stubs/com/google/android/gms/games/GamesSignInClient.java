/*
 * Stands in for Play Games' GamesSignInClient (com.google.android.gms.games): the player is not
 * signed in at first; signIn signs the device's player in.
 */
package com.google.android.gms.games;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

import host.Sandbox;

public class GamesSignInClient {

    private boolean mSignedIn = false;

    public Task<AuthenticationResult> isAuthenticated() {
        return Tasks.forResult(new AuthenticationResult(mSignedIn));
    }

    public Task<AuthenticationResult> signIn() {
        Sandbox.standIn("GamesSignInClient.signIn");
        mSignedIn = true;
        return Tasks.forResult(new AuthenticationResult(true));
    }
}
