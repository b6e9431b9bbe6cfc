/* Stands in for the AppsFlyer SDK's CreateOneLinkHttpTask (com.appsflyer): only its listener of a made link. */
package com.appsflyer;

public class CreateOneLinkHttpTask {

    public interface ResponseListener {
        void onResponse(String link);

        void onResponseError(String error);
    }
}
