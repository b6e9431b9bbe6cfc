package com.obtavel.android.sdk.internal;

import android.net.ConnectivityManager;

import java.util.HashMap;
import java.util.Map;

/**
 * The type of network that the device is connected to.
 */
public enum NetworkType {

    UNKNOWN(NetworkType.UNKNOWN_CODE),
    ETHERNET(NetworkType.ETHERNET_CODE),
    WIFI(NetworkType.WIFI_CODE),
    MOBILE(NetworkType.MOBILE_CODE);

    private static final byte UNKNOWN_CODE = 0;
    private static final byte ETHERNET_CODE = 1;
    private static final byte WIFI_CODE = 2;
    private static final byte MOBILE_CODE = 3;

    private static final Map<Byte, NetworkType> valueMap = new HashMap<>();

    public byte getValue() {
        return value;
    }

    private void setValue(byte value) {
        this.value = value;
    }

    private byte value;

    static {
        for (NetworkType type : NetworkType.values()) {
            valueMap.put(type.getValue(), type);
        }
    }

    NetworkType(byte value){
        setValue(value);
    }

    public static NetworkType valueOf(byte value) {
        return valueMap.get(value);
    }

    /**
     * Converts the connectivity manager network type to a NetworkType.
     * @param networkType The connectivity manager network type.
     * @return The type of network that the device is connected to.
     */
    public static NetworkType toNetworkType(int networkType){
        switch (networkType){
            case ConnectivityManager.TYPE_MOBILE:
            case ConnectivityManager.TYPE_MOBILE_MMS:
            case ConnectivityManager.TYPE_MOBILE_SUPL:
            case ConnectivityManager.TYPE_MOBILE_DUN:
            case ConnectivityManager.TYPE_MOBILE_HIPRI:
                return MOBILE;
            case ConnectivityManager.TYPE_ETHERNET:
            case ConnectivityManager.TYPE_WIFI:
            case ConnectivityManager.TYPE_WIMAX:
                return WIFI;
            default:
                return WIFI;
        }
    }
}
