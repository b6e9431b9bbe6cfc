/*
 * The loader of the SDK's data files; it keeps the application context it loads with.
 */
package com.syrira.syriraSDK.core.network.client.loader;

import android.content.Context;

public class DataLoader {
    private final Context context;

    public DataLoader(Context context) {
        this.context = context;
    }
}
