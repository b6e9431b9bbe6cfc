package com.obtavel.android.sdk.internal.util;

import android.content.Context;
import android.provider.Settings;

import com.obtavel.android.sdk.internal.AdvertiserInfo;
import com.obtavel.android.sdk.internal.DeviceInfoType;

import java.security.MessageDigest;

/**
 * The advertiser id sent with ad requests: Google Play services' advertising id (IFA) with its
 * limit-ad-tracking flag where the app ships Play services (looked up by name, the SDK does not
 * link it), else the SHA-1 of the Android id (SHA). Null when neither is known. Blocks: call it
 * off the UI thread.
 */
public final class AdvertisingInfoUtil {

    public static AdvertiserInfo getAdvertiserInfo(Context context) {
        try {
            Class<?> client = Class.forName("com.google.android.gms.ads.identifier.AdvertisingIdClient");
            Object info = client.getMethod("getAdvertisingIdInfo", Context.class).invoke(null, context);
            String id = (String) info.getClass().getMethod("getId").invoke(info);
            boolean limitAdTracking = (Boolean) info.getClass().getMethod("isLimitAdTrackingEnabled").invoke(info);
            if (id != null) {
                return new AdvertiserInfo(DeviceInfoType.IFA, id, limitAdTracking);
            }
        } catch (Exception e) {
            // no Play services in this app, or no advertising id: the Android id below
        }

        String androidId = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        if (androidId == null) {
            return null;
        }
        try {
            StringBuilder hex = new StringBuilder();
            for (byte b : MessageDigest.getInstance("SHA-1").digest(androidId.getBytes("UTF-8"))) {
                hex.append(String.format("%02x", b));
            }
            return new AdvertiserInfo(DeviceInfoType.SHA, hex.toString(), false);
        } catch (Exception e) {
            return null;
        }
    }
}
