/* Stands in for Play services' GoogleApiAvailability (com.google.android.gms.common): Play services are there and up to date. */
package com.google.android.gms.common;

import android.content.Context;

public class GoogleApiAvailability {

    private static final GoogleApiAvailability sInstance = new GoogleApiAvailability();

    public static GoogleApiAvailability getInstance() {
        return sInstance;
    }

    /**
     * 0: ConnectionResult.SUCCESS.
     */
    public int isGooglePlayServicesAvailable(Context context) {
        return 0;
    }
}
