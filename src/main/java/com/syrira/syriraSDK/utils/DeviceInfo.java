/*
 * The device's locale and, where the app may read it, its last known location.
 */
package com.syrira.syriraSDK.utils;

import android.content.Context;
import android.location.Location;
import android.location.LocationManager;

import java.util.Locale;

public class DeviceInfo {
    private final Context context;
    public final Location location;

    public DeviceInfo(Context context) {
        this.context = context;
        Location last = null;
        LocationManager manager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        try {
            if (manager != null) {
                last = manager.getLastKnownLocation(LocationManager.PASSIVE_PROVIDER);
            }
        } catch (SecurityException | IllegalArgumentException e) {
            // no location permission or provider: the location stays unknown
        }
        location = last;
    }

    public Locale getLocale() {
        return context.getResources().getConfiguration().getLocales().isEmpty()
                ? null : context.getResources().getConfiguration().getLocales().get(0);
    }
}
