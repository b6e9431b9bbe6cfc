/* Stands in for the Singular SDK's SingularConfig (com.singular.sdk): the key, the secret, the opening link and the attribution handler. */
package com.singular.sdk;

import android.net.Uri;

public class SingularConfig {

    public final String apiKey;
    public final String secret;
    public Uri openUri;
    public SingularDeviceAttributionHandler deviceAttributionHandler;

    public SingularConfig(String apiKey, String secret) {
        this.apiKey = apiKey;
        this.secret = secret;
    }

    public SingularConfig withOpenURI(Uri uri) {
        openUri = uri;
        return this;
    }

    public SingularConfig withSingularDeviceAttribution(SingularDeviceAttributionHandler handler) {
        deviceAttributionHandler = handler;
        return this;
    }

    @Override
    public String toString() {
        return "SingularConfig(" + apiKey + (openUri != null ? ", " + openUri : "") + ")";
    }
}
