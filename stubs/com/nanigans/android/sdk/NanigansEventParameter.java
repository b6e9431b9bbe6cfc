/* Stands in for the Nanigans SDK's NanigansEventParameter (com.nanigans.android.sdk): one parameter of an event. */
package com.nanigans.android.sdk;

public class NanigansEventParameter {
    private final String mName;
    private final String mValue;

    public NanigansEventParameter(String name, String value) {
        mName = name;
        mValue = value;
    }

    @Override
    public String toString() {
        return mName + "=" + mValue;
    }
}
