/* Stands in for the Fyber SDK's Fyber (com.fyber): starting the SDK with the app, the user and its token is printed. */
package com.fyber;

import android.app.Activity;

import host.Sandbox;

public class Fyber {
    private final String mAppId;
    private String mUserId;

    private Fyber(String appId) {
        mAppId = appId;
    }

    public static Fyber with(String appId, Activity activity) {
        return new Fyber(appId);
    }

    public Fyber withUserId(String userId) {
        mUserId = userId;
        return this;
    }

    public Fyber withSecurityToken(String securityToken) {
        return this;
    }

    public void start() {
        Sandbox.standIn("Fyber.start", mAppId, mUserId);
    }
}
