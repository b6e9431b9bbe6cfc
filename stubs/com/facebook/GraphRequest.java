/*
 * Stands in for the Facebook SDK's GraphRequest (com.facebook): /me and /me/friends for the
 * logged-in user, answered on the main thread as the SDK does: the user's id and name, and two
 * friends who also play. Without a valid token the answer is an error.
 */
package com.facebook;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import host.Sandbox;

public class GraphRequest {

    public interface GraphJSONObjectCallback {
        void onCompleted(JSONObject object, GraphResponse response);
    }

    public interface GraphJSONArrayCallback {
        void onCompleted(JSONArray objects, GraphResponse response);
    }

    private final AccessToken mToken;
    private final String mPath;
    private final GraphJSONObjectCallback mObjectCallback;
    private final GraphJSONArrayCallback mArrayCallback;
    private Bundle mParameters = new Bundle();

    private GraphRequest(AccessToken token, String path, GraphJSONObjectCallback objectCallback, GraphJSONArrayCallback arrayCallback) {
        mToken = token;
        mPath = path;
        mObjectCallback = objectCallback;
        mArrayCallback = arrayCallback;
    }

    public static GraphRequest newMeRequest(AccessToken token, GraphJSONObjectCallback callback) {
        return new GraphRequest(token, "me", callback, null);
    }

    public static GraphRequest newMyFriendsRequest(AccessToken token, GraphJSONArrayCallback callback) {
        return new GraphRequest(token, "me/friends", null, callback);
    }

    public void setParameters(Bundle parameters) {
        mParameters = parameters;
    }

    public void executeAsync() {
        Sandbox.standIn("GraphRequest.executeAsync", mPath, mParameters.getString("fields"));
        new Handler(Looper.getMainLooper()).post(() -> {
            boolean valid = mToken != null && mToken == AccessToken.getCurrentAccessToken();
            GraphResponse response = new GraphResponse(valid ? null : new FacebookRequestError("An active access token must be used to query information about the current user."));
            try {
                if (mObjectCallback != null) {
                    mObjectCallback.onCompleted(valid ? new JSONObject().put("id", mToken.getUserId()).put("name", "Player One") : null, response);
                } else {
                    mArrayCallback.onCompleted(valid ? new JSONArray()
                            .put(new JSONObject().put("id", "10000000000002").put("name", "Player Two"))
                            .put(new JSONObject().put("id", "10000000000003").put("name", "Player Three")) : null, response);
                }
            } catch (JSONException e) {
                throw new IllegalStateException(e);
            }
        });
    }
}
