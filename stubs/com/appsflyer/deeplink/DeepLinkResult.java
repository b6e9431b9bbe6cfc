/* Stands in for the AppsFlyer SDK's DeepLinkResult (com.appsflyer.deeplink): whether a deep link was found, and it. */
package com.appsflyer.deeplink;

public class DeepLinkResult {

    public enum Status {
        FOUND, NOT_FOUND
    }

    private final DeepLink mDeepLink;
    private final Status mStatus;

    public DeepLinkResult(DeepLink deepLink, Status status) {
        mDeepLink = deepLink;
        mStatus = status;
    }

    public Status getStatus() {
        return mStatus;
    }

    public DeepLink getDeepLink() {
        return mDeepLink;
    }
}
