/* Stands in for the Didomi SDK's DidomiInitializeParameters (io.didomi.sdk): the API key and notice the SDK starts with. */
package io.didomi.sdk;

public class DidomiInitializeParameters {

    public final String apiKey;
    public final String noticeId;

    public DidomiInitializeParameters(String apiKey, String localConfigurationPath, String remoteConfigurationUrl,
            String providerId, boolean disableDidomiRemoteConfig, String languageCode, String noticeId) {
        this.apiKey = apiKey;
        this.noticeId = noticeId;
    }
}
