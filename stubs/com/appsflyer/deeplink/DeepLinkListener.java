/* Stands in for the AppsFlyer SDK's DeepLinkListener (com.appsflyer.deeplink): hears the deep link resolved at start. */
package com.appsflyer.deeplink;

public interface DeepLinkListener {
    void onDeepLinking(DeepLinkResult result);
}
