/*
 * What the session knows about the host app: its package and token, versions and the user agent
 * every request sends.
 */
package com.syrira.syriraSDK.core.data;

public class ApplicationData {
    public final String packageName;
    public final String appToken;
    public boolean flatBuffer;
    public String appVersion;
    public String sdkVersion;
    public String userAgent;

    public ApplicationData(String packageName, String appToken) {
        this.packageName = packageName;
        this.appToken = appToken;
    }
}
