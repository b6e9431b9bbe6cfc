/* Stands in for Play Games' FriendsResolutionRequiredException (com.google.android.gms.games): the friends list needs the player's consent first. */
package com.google.android.gms.games;

import android.app.PendingIntent;

public class FriendsResolutionRequiredException extends Exception {

    private final PendingIntent mResolution;

    public FriendsResolutionRequiredException(PendingIntent resolution) {
        mResolution = resolution;
    }

    public PendingIntent getResolution() {
        return mResolution;
    }
}
