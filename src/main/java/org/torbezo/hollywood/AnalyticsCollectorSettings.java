package org.torbezo.hollywood;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;

import unnamed.CollectorConfig;

/**
 * The analytics collector's settings, from the application's meta-data: the API key
 * (io.garrivo.collector.API_KEY) and the endpoint (io.garrivo.collector.ENDPOINT, the collector's
 * production endpoint by default). Without a key there is no collector, and create returns null.
 */
public class AnalyticsCollectorSettings {

    private static final String API_KEY = "io.garrivo.collector.API_KEY";
    private static final String ENDPOINT = "io.garrivo.collector.ENDPOINT";

    public static CollectorConfig create(Context context) {
        Bundle metaData;
        try {
            ApplicationInfo info = context.getPackageManager()
                    .getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
            metaData = info.metaData;
        } catch (PackageManager.NameNotFoundException e) {
            return null;
        }
        String apiKey = metaData == null ? null : metaData.getString(API_KEY);
        if (apiKey == null || apiKey.isEmpty()) {
            return null;
        }
        return new CollectorConfig(apiKey, metaData.getString(ENDPOINT, CollectorConfig.prodEndpoint));
    }
}
