/*
 * Bridges Facebook login and Graph API calls to native game code. login either starts a login that
 * asks for user_friends or refreshes the existing token, and both success paths call
 * fetchUserData, which fetches the user id and then calls fetchFriends. Results reach native code
 * only through runnables posted with runOnGLThread, in the order setUserId, one addFriend per
 * friend, then onSessionOpened. Any Graph error or failed refresh goes through logout, which
 * always ends with onLoggedOut on the GL thread.
 */
package org.torbezo.hollywood;

import android.os.Bundle;

import com.facebook.AccessToken;
import com.facebook.FacebookCallback;
import com.facebook.FacebookException;
import com.facebook.GraphRequest;
import com.facebook.GraphResponse;
import com.facebook.login.LoginManager;
import com.facebook.login.LoginResult;

import java.util.Arrays;
import java.util.List;

import org.cocos2dx.lib.Cocos2dxActivity;
import org.json.JSONArray;
import org.json.JSONObject;

public class NAFacebookCommunicator {
	/**
	 * Reports only whether a current access token exists; the permissions it holds are not checked
	 * here.
	 */
	public static boolean isOpen() {
		return AccessToken.getCurrentAccessToken() != null;
	}

	/**
	 * If the current token already has the user_friends permission it is
	 * refreshed and the user data fetched again; otherwise a login with the
	 * user_friends permission is started.
	 */
	public static void login() {
		AccessToken token = AccessToken.getCurrentAccessToken();
		final Hollywood myActivity = (Hollywood) Cocos2dxActivity.getContext();
		List<String> neededFields = Arrays.asList("user_friends");
		if (token == null || !token.getPermissions().contains("user_friends")) {
			LoginManager manager = LoginManager.getInstance();
			// Only onSuccess continues the flow; a cancel or error sends nothing to native code
			// and leaves the token as it was.
			manager.registerCallback(Hollywood.sCallbackManager, new FacebookCallback<LoginResult>() {
				@Override
				public void onSuccess(LoginResult loginResult) {
					fetchUserData();
				}

				@Override
				public void onCancel() {
				}

				@Override
				public void onError(FacebookException exception) {
				}
			});

			Hollywood.blockGLResume(true);
			manager.logInWithReadPermissions(myActivity, neededFields);
		} else {
			AccessToken.refreshCurrentAccessTokenAsync(new AccessToken.AccessTokenRefreshCallback() {

				@Override
				public void OnTokenRefreshed(AccessToken accessToken) {
					fetchUserData();
				}

				@Override
				public void OnTokenRefreshFailed(FacebookException exception) {
					// A failed refresh is handled like a Graph error, so native code receives
					// onLoggedOut.
					logout();
				}
			});
		}
	}

	/**
	 * Fetches the user's id; on success the friends list is fetched as well.
	 */
	public static void fetchUserData() {
		// ask for facebook info
		final Hollywood myActivity = (Hollywood) Cocos2dxActivity.getContext();
		GraphRequest request = GraphRequest.newMeRequest(AccessToken.getCurrentAccessToken(),
				new GraphRequest.GraphJSONObjectCallback() {
					@Override
					public void onCompleted(JSONObject user, GraphResponse response) {
						// Any non-null error is taken as failure; the user object is read only when
						// there is none.
						if (response.getError() != null) {
							// invalidate the facebook session if there was an
							// error accessing the web
							logout();
						} else {
							// optString gives an empty string rather than null when the response
							// has no id field.
							final String id = user.optString("id");
							myActivity.runOnGLThread(new Runnable() {
								@Override
								public void run() {
									setUserId(id);
								}
							});
							// now ask for their friends
							fetchFriends();
						}
					}
				});

		Bundle params = new Bundle();
		// Limits the response to id, the only field the callback reads.
		params.putString("fields", "id");
		request.setParameters(params);

		// The request is handed to the GL thread instead of running on the caller's thread.
		myActivity.runOnGLThread(new Runnable() {
			@Override
			public void run() {
				request.executeAsync();
			}
		});
	}

	public static void fetchFriends() {
		final Hollywood myActivity = (Hollywood) Cocos2dxActivity.getContext();
		GraphRequest request = GraphRequest.newMyFriendsRequest(AccessToken.getCurrentAccessToken(),
				new GraphRequest.GraphJSONArrayCallback() {
					@Override
					public void onCompleted(JSONArray graphObjects, GraphResponse response) {
						if (response.getError() != null) {
							// invalidate the facebook session if there was an
							// error accessing the web
							logout();
						} else {
							final int numFriends = graphObjects.length();
							for (int i = 0; i < numFriends; i++) {
								// optJSONObject returns null for entries that are not objects, so
								// those are skipped without ending the loop.
								JSONObject friend = graphObjects.optJSONObject(i);
								if (friend != null) {
									final String id = friend.optString("id");
									Runnable addFriendCallback = new Runnable() {
										@Override
										public void run() {
											addFriend(id);
										}
									};
									myActivity.runOnGLThread(addFriendCallback);
								}
							}
							// Posted after every addFriend runnable, so native code sees it after
							// the whole list; with zero friends it is the only call made.
							Runnable onSessionOpenedCallback = new Runnable() {
								@Override
								public void run() {
									onSessionOpened();
								}
							};
							myActivity.runOnGLThread(onSessionOpenedCallback);
						}
					}

				});

		Bundle params = new Bundle();
		// name is requested, but only id is forwarded to native code.
		params.putString("fields", "name,id");
		request.setParameters(params);

		myActivity.runOnGLThread(new Runnable() {
			@Override
			public void run() {
				request.executeAsync();
			}
		});
	}

	/**
	 * Logs out of facebook if a token is present and notifies the native side.
	 */
	public static void logout() {
		final Hollywood myActivity = (Hollywood) Cocos2dxActivity.getContext();
		// Without a token, only the native notification below is sent.
		if (AccessToken.getCurrentAccessToken() != null) {
			LoginManager.getInstance().logOut();
		}

		Runnable logoutCallback = new Runnable() {
			@Override
			public void run() {
				onLoggedOut();
			}
		};
		myActivity.runOnGLThread(logoutCallback);
	}

	/**
	 * Returns an empty string when there is no token, otherwise the value from token.getUserId().
	 */
	public static String getUserIdFromToken() {
		String userId = "";
		AccessToken token = AccessToken.getCurrentAccessToken();
		if (token != null) {
			userId = token.getUserId();
		}
		return userId;
	}

	/**
	 * These four are implemented in native code and are called here only from runnables posted to
	 * the GL thread.
	 */
	public static native void setUserId(String id);

	public static native void addFriend(String id);

	public static native void onSessionOpened();

	public static native void onLoggedOut();
}
