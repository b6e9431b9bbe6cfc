package com.obtavel.android.sdk.internal;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;
import android.location.Location;
import android.location.LocationManager;

import com.obtavel.android.sdk.LocationSetting;

import java.math.BigDecimal;
import java.math.RoundingMode;

/**
 * The device's last known location for an ad request, as the location setting allows: none when
 * DISABLED or without a location permission; TRUNCATED rounds latitude and longitude to
 * {@code precision} decimals.
 */
final class LocationService {

    static Location getLastKnownLocation(Context context, LocationSetting setting, int precision) {
        if (setting == LocationSetting.DISABLED
                || (context.checkCallingOrSelfPermission(Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED
                && context.checkCallingOrSelfPermission(Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED)) {
            return null;
        }

        LocationManager manager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        Location latest = null;
        for (String provider : manager.getProviders(true)) {
            try {
                Location location = manager.getLastKnownLocation(provider);
                if (location != null && (latest == null || location.getTime() > latest.getTime())) {
                    latest = location;
                }
            } catch (SecurityException e) {
                // a provider this app's permission does not cover
            }
        }

        if (latest != null && setting == LocationSetting.TRUNCATED) {
            latest = new Location(latest);
            latest.setLatitude(BigDecimal.valueOf(latest.getLatitude()).setScale(precision, RoundingMode.HALF_DOWN).doubleValue());
            latest.setLongitude(BigDecimal.valueOf(latest.getLongitude()).setScale(precision, RoundingMode.HALF_DOWN).doubleValue());
        }
        return latest;
    }
}
