package com.obtavel.android.sdk;

import com.obtavel.android.sdk.internal.RequestConstants;

/**
 * Process-wide static settings shared by every ad. Defaults are the SDK's ad endpoint, a secure
 * connection, truncated location, precision 6 and prefetch on.
 */
public final class ObtaVelSettings {

    public final static String SDK_VERSION = "2.0.3";

    private final static int DEFAULT_LOCATION_PRECISION = 6;

    /** Host and path of the ad server's endpoint; the scheme comes from secureConnection. */
    private static String adEndpoint = RequestConstants.adEndpoint;
    private static boolean secureConnection = true;
    private static LocationSetting locationSetting = LocationSetting.TRUNCATED;
    private static int locationPrecision = DEFAULT_LOCATION_PRECISION;
    private static boolean prefetch = true;

    public static String getAdEndpoint() {
        return adEndpoint;
    }

    public static void setAdEndpoint(String adEndpoint) {
        ObtaVelSettings.adEndpoint = adEndpoint;
    }

    public static boolean isSecureConnection() {
        return secureConnection;
    }

    public static void setSecureConnection(boolean secureConnection) {
        ObtaVelSettings.secureConnection = secureConnection;
    }

    public static LocationSetting getLocationSetting() {
        return locationSetting;
    }

    public static void setLocationSetting(LocationSetting locationSetting) {
        ObtaVelSettings.locationSetting = locationSetting;
    }

    public static int getLocationPrecision() {
        return locationPrecision;
    }

    /**
     * Not range-checked. Any int is stored as given.
     */
    public static void setLocationPrecision(int locationPrecision) {
        ObtaVelSettings.locationPrecision = locationPrecision;
    }

    public static boolean getPrefetch() {
        return prefetch;
    }

    public static void setPrefetch(boolean prefetch) {
        ObtaVelSettings.prefetch = prefetch;
    }
}
