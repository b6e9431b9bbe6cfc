/* Stands in for Play services' AppSetIdInfo (com.google.android.gms.appset). */
package com.google.android.gms.appset;

public class AppSetIdInfo {

    private final String mId;

    public AppSetIdInfo(String id) {
        mId = id;
    }

    public String getId() {
        return mId;
    }
}
