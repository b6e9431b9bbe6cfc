/*
 * Stand-in for the Google Mobile Ads SDK's Ad Inspector close callback.
 */
package com.google.android.gms.ads;

public interface OnAdInspectorClosedListener {
    void onAdInspectorClosed(AdInspectorError error);
}
