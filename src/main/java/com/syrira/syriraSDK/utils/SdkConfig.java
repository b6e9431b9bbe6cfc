/*
 * Where the Syrira backend is: the API's base URL, and the base that relative image paths resolve
 * against. Both are settings; a host points them at another server before startSession.
 */
package com.syrira.syriraSDK.utils;

public final class SdkConfig {
    public static volatile String baseUrl = "https://api.syrira.example/";
    public static volatile String imagesUrl = "https://images.syrira.example/";

    private SdkConfig() {
    }
}
