/* Stands in for the AerServ SDK's AerServSdk (com.aerserv.sdk): starting the SDK with the app id is printed. */
package com.aerserv.sdk;

import android.app.Activity;

import host.Sandbox;

public class AerServSdk {

    public static void init(Activity activity, String appId) {
        Sandbox.standIn("AerServSdk.init", appId);
    }
}
