/*
 * Names of HTTP response headers for an ad's type, impression tracker and click-through.
 */
package com.obtavel.android.sdk.internal;

/**
 * Ad response constants.
 */
public final class ResponseConstants {

    protected static final String AD_TYPE_HEADER = "X-Adtype";
    protected static final String IMPRESSION_TRACKING_HEADER = "X-Imptracker";
    protected static final String CLICK_TRACKING_HEADER = "X-Clickthrough";

}
