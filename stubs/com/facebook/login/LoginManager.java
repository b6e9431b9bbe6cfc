/*
 * Stands in for the Facebook SDK's LoginManager (com.facebook.login): a login starts Facebook's
 * login screen for a result, as the SDK does; the result comes back through the activity's
 * CallbackManager. When the screen finishes OK the device's Facebook user (id 10000000000001) has
 * logged in and granted what was asked; when it is cancelled nothing changes.
 */
package com.facebook.login;

import android.app.Activity;
import android.content.Intent;

import com.facebook.AccessToken;
import com.facebook.CallbackManager;
import com.facebook.FacebookActivity;
import com.facebook.FacebookCallback;
import com.facebook.internal.CallbackManagerImpl;

import java.util.Collection;
import java.util.LinkedHashSet;
import java.util.Set;

import host.Sandbox;

public class LoginManager {

    /** The request code the SDK starts its login screen with (its Login request-code offset). */
    public static final int LOGIN_REQUEST_CODE = 64206;
    private static final LoginManager sInstance = new LoginManager();
    private final Set<String> mAsked = new LinkedHashSet<>();

    public static LoginManager getInstance() {
        return sInstance;
    }

    public void registerCallback(CallbackManager callbackManager, FacebookCallback<LoginResult> callback) {
        ((CallbackManagerImpl) callbackManager).registerCallback(LOGIN_REQUEST_CODE, (resultCode, data) -> {
            if (resultCode == Activity.RESULT_OK) {
                AccessToken token = new AccessToken("stand-in-facebook-token", "10000000000001", mAsked);
                AccessToken.setCurrentAccessToken(token);
                Sandbox.standIn("LoginManager.loggedIn", token.getUserId(), token.getPermissions());
                callback.onSuccess(new LoginResult(token));
            } else {
                Sandbox.standIn("LoginManager.cancelled");
                callback.onCancel();
            }
            return true;
        });
    }

    public void logInWithReadPermissions(Activity activity, Collection<String> permissions) {
        Sandbox.standIn("LoginManager.logInWithReadPermissions", permissions);
        mAsked.clear();
        mAsked.addAll(permissions);
        activity.startActivityForResult(new Intent(activity, FacebookActivity.class), LOGIN_REQUEST_CODE);
    }

    public void logOut() {
        Sandbox.standIn("LoginManager.logOut");
        AccessToken.setCurrentAccessToken(null);
    }
}
