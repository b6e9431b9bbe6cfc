/*
 * Reads the device's advertising id from Play services off the calling thread; when it can't be
 * had, a random id stands for the device.
 */
package com.syrira.syriraSDK.utils;

import android.content.Context;

import com.google.android.gms.ads.identifier.AdvertisingIdClient;
import com.syrira.syriraSDK.utils.log.Logger;

import java.util.UUID;

public class GoogleAdvertisingHelper {
    private final Callback callback;

    public GoogleAdvertisingHelper(Callback callback) {
        this.callback = callback;
    }

    public void fetchAdvertisingId(final Context context) {
        new Thread(() -> {
            String id = null;
            try {
                AdvertisingIdClient.Info info = AdvertisingIdClient.getAdvertisingIdInfo(context);
                if (info != null && !info.isLimitAdTrackingEnabled()) {
                    id = info.getId();
                }
            } catch (Exception e) {
                Logger.warn("Advertising id unavailable: " + e.getMessage());
            }
            callback.onIdReceived(id != null ? id : UUID.randomUUID().toString());
        }, "wp_ad_id").start();
    }

    public interface Callback {
        void onIdReceived(String advertisingId);
    }
}
