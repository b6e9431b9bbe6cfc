/*
 * What the session knows about the user and the device; every message header and request carries
 * it.
 */
package com.syrira.syriraSDK.core.data;

import android.location.Location;

import java.util.Locale;

public class UserData {
    public Locale locale;
    public String sessionId;
    public String country;
    public Location location;
    public String userName;
    public String userId;
    public String timeZone;
    public String carrier;
    public String languageTag;
    public String deviceId;
    /**
     * Set once the start config has been answered; only then are stored events sent.
     */
    public volatile boolean readyToFlush;
}
