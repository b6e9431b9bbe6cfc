/*
 * Immutable value holding an advertiser identifier, its type, and whether limited ad tracking is
 * on; RequestData turns these into the prefixed user identifier and the do-not-track flag.
 */
package com.obtavel.android.sdk.internal;

/**
 * Advertising info.
 */
public final class AdvertiserInfo {

    private DeviceInfoType deviceInfoType;
    private String advertiserId;
    private boolean limitAdTracking;

    public AdvertiserInfo(DeviceInfoType deviceInfoType, String advertiserId, boolean isLat){
        this.deviceInfoType=deviceInfoType;
        this.advertiserId=advertiserId;
        this.limitAdTracking=isLat;
    }

    public DeviceInfoType getDeviceInfoType() {
        return deviceInfoType;
    }

    public String getAdvertiserId() {
        return advertiserId;
    }

    public boolean isLimitAdTrackingEnabled() {
        return limitAdTracking;
    }
}
