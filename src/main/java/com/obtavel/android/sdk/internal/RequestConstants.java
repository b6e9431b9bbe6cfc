/*
 * Shared constants for ad requests: an endpoint, the user-agent header name, one-letter
 * orientation codes, identifier prefixes, a sentinel network type, two timeouts and a buffer size.
 */
package com.obtavel.android.sdk.internal;

/**
 * Constants for requests.
 */
public final class RequestConstants {

    public static final String adEndpoint = "ads.adserver.example/m/v1/ad";
    protected static final String userAgentHeader = "User-Agent";
    /**
     * Orientation codes returned by RequestData.getOrientation and sent as the o parameter.
     */
    protected static final String ORIENTATION_PORTRAIT = "p";
    protected static final String ORIENTATION_LANDSCAPE = "l";
    protected static final String ORIENTATION_UNKNOWN = "u";
    /**
     * Same prefix strings as those held by DeviceInfoType.
     */
    protected static final String IFA_PREFIX = "ifa:";
    protected static final String SHA_PREFIX = "sha:";
    /**
     * Passed by RequestData.getNetworkType to NetworkType.toNetworkType when no active network can
     * be read.
     */
    protected static final int UNKNOWN_NETWORK_TYPE = -1;
    protected static final int connectTimeout = 10000;
    protected static final int readTimeout = 10000;
    protected static final int bufferSize = 8192;

}
