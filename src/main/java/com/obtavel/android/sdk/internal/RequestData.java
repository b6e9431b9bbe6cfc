/*
 * Collects device, app and network facts sent with each ad request, held as one instance per
 * process. Manufacturer, model, product, app version, user agent and operator details are read
 * once in the constructor. Orientation, screen size, density, location, time zone and network type
 * are read fresh on each call. The advertiser identifier and its limit-ad-tracking flag load on
 * the first getUserIdentifier call and are then kept.
 */
package com.obtavel.android.sdk.internal;

import android.Manifest;
import android.annotation.TargetApi;
import android.content.Context;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.location.Location;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.telephony.TelephonyManager;
import android.util.DisplayMetrics;
import android.view.WindowManager;
import android.webkit.WebSettings;

import com.obtavel.android.sdk.ObtaVelSettings;
import com.obtavel.android.sdk.internal.util.AdvertisingInfoUtil;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;

/**
 * Request info relating to the host application and device.
 */
@TargetApi(Build.VERSION_CODES.JELLY_BEAN_MR1)
public final class RequestData {

    /**
     * volatile, so the double-checked locking in getInstance publishes a fully built instance.
     */
    private static volatile RequestData instance;

    private final Context context;
    private String userIdentifier;
    private boolean userIdentifierLoaded;
    private String userAgent;
    private String deviceManufacturer;
    private String deviceModel;
    private String deviceProduct;
    private String appVersion;
    private String networkOperator;
    private String isoCountryCode;
    private String networkOperatorName;
    private boolean doNotTrack = false;

    /**
     * Only the first caller's context is used; contexts passed later are ignored.
     */
    public static RequestData getInstance(Context context){
        RequestData result = instance;
        if (result == null) {
            synchronized (RequestData.class) {
                result = instance;
                if (result == null) {
                    instance = result = new RequestData(context);
                }
            }
        }
        return result;
    }

    private RequestData(Context context){
        // The application context, since the single instance outlives any caller.
        this.context = context.getApplicationContext();
        userAgent = readUserAgent(this.context);
        deviceManufacturer = Build.MANUFACTURER;
        deviceModel = Build.MODEL;
        deviceProduct = Build.PRODUCT;
        appVersion = readAppVersion(context);

        TelephonyManager manager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);

        // The operator string is the MCC followed by the MNC; on a CDMA phone with a ready SIM,
        // the SIM operator replaces it.
        networkOperator = manager.getNetworkOperator();
        if (manager.getPhoneType() == TelephonyManager.PHONE_TYPE_CDMA && manager.getSimState() == TelephonyManager.SIM_STATE_READY) {
            networkOperator = manager.getSimOperator();
        }
        isoCountryCode = manager.getNetworkCountryIso();
        // If reading the operator name throws a SecurityException, the name is left null.
        try {
            networkOperatorName = manager.getNetworkOperatorName();
        } catch (SecurityException ex){
            networkOperatorName = null;
        }
    }

    public synchronized String getUserIdentifier() {
        // The lookup runs once: the loaded flag is set even when no advertiser info is found,
        // leaving the identifier null and doNotTrack false for the life of the instance.
        if (false == userIdentifierLoaded) {
            AdvertiserInfo advertiserInfo = AdvertisingInfoUtil.getAdvertiserInfo(context);
            if (null != advertiserInfo) {
                // The type's prefix goes first, so an IFA identifier "abc" becomes "ifa:abc".
                userIdentifier = advertiserInfo.getDeviceInfoType().getIdentifier() + advertiserInfo.getAdvertiserId();
                doNotTrack = advertiserInfo.isLimitAdTrackingEnabled();
            }

            userIdentifierLoaded = true;
        }

        return userIdentifier;
    }

    public String getUserAgent(){
        return userAgent;
    }

    public String getDeviceManufacturer(){
        return deviceManufacturer;
    }

    public String getDeviceModel(){
        return deviceModel;
    }

    public String getDeviceProduct(){
        return deviceProduct;
    }

    public String getOrientation(){
        int orientation = context.getResources().getConfiguration().orientation;

        // Any orientation other than portrait or landscape maps to "u".
        switch (orientation)  {
            case Configuration.ORIENTATION_PORTRAIT:
                return RequestConstants.ORIENTATION_PORTRAIT;
            case Configuration.ORIENTATION_LANDSCAPE:
                return RequestConstants.ORIENTATION_LANDSCAPE;
            default:
                return RequestConstants.ORIENTATION_UNKNOWN;

        }
    }

    @SuppressWarnings("ConstantConditions")
    public int getScreenWidth(){
        DisplayMetrics metrics = new DisplayMetrics();
        WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);

        // getRealMetrics measures the whole display, system bars included.
        wm.getDefaultDisplay().getRealMetrics(metrics);

        // Converts pixels to density-independent pixels, truncating: 1080 px at density 3.0 gives
        // 360.
        return (int) (metrics.widthPixels / metrics.density);
    }

    @SuppressWarnings("ConstantConditions")
    public int getScreenHeight(){
        DisplayMetrics metrics = new DisplayMetrics();
        WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);

        wm.getDefaultDisplay().getRealMetrics(metrics);

        return (int) (metrics.heightPixels / metrics.density);
    }

    @SuppressWarnings("ConstantConditions")
    public float getDensity(){
        DisplayMetrics metrics = new DisplayMetrics();
        WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);

        wm.getDefaultDisplay().getRealMetrics(metrics);

        return metrics.density;
    }

    public String getPackageName(){
        return context.getPackageName();
    }

    public String getLocation(){

        Location location = LocationService.getLastKnownLocation(context, ObtaVelSettings.getLocationSetting(), ObtaVelSettings.getLocationPrecision());

        // Latitude and longitude joined by a comma, such as "52.52,13.4"; empty when no location
        // is returned under the current location settings.
        return location != null ? String.format("%s,%s", location.getLatitude(), location.getLongitude()) : "";
    }

    public String getTimeZone(){
        // The "Z" pattern gives the current UTC offset such as "+0100"; formatting on each call
        // picks up daylight-saving changes.
        SimpleDateFormat tz = new SimpleDateFormat("Z", Locale.US);
        tz.setTimeZone(TimeZone.getDefault());
        return tz.format(new Date());
    }

    public String getNetworkOperator(){
        return networkOperator;
    }

    public String getIsoCountryCode(){
        return isoCountryCode;
    }

    public String getNetworkOperatorName(){
        return networkOperatorName;
    }

    public NetworkType getNetworkType(){
        // Stays -1 when the network-state permission is missing or no network is active;
        // toNetworkType maps every value it does not list, -1 included, to WIFI.
        int networkType = RequestConstants.UNKNOWN_NETWORK_TYPE;
        if(context.checkCallingOrSelfPermission(Manifest.permission.ACCESS_NETWORK_STATE) == PackageManager.PERMISSION_GRANTED) {
            ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
            NetworkInfo networkInfo = connectivityManager.getActiveNetworkInfo();
            if(networkInfo != null) {
                networkType = networkInfo.getType();
            }
        }
        return NetworkType.toNetworkType(networkType);
    }

    public String getAppVersion(){
        return appVersion;
    }

    /**
     * Set only by getUserIdentifier; before that first call it is false.
     */
    public boolean isDoNotTrack() {
        return doNotTrack;
    }

    private static String readAppVersion(Context context){
        String version1;
        try {
            final String packageName = context.getPackageName();
            // The versionName of this app's own package.
            version1 = context.getPackageManager().getPackageInfo(packageName, 0).versionName;
        } catch (Exception exception) {
            // Any failure while reading the package info yields null.
            version1 = null;
        }
        return version1;
    }

    private String readUserAgent(Context context) {
        return WebSettings.getDefaultUserAgent(context);
    }
}
