/* Stands in for Play services' AppSet (com.google.android.gms.appset). */
package com.google.android.gms.appset;

import android.content.Context;

public class AppSet {

    private static final AppSetIdClient sClient = new AppSetIdClient();

    public static AppSetIdClient getClient(Context context) {
        return sClient;
    }
}
