/*
 * Signs the player in and out with Sign in with Google through the Android Credential Manager,
 * handing the account's user id to the game. signIn builds a credential request with the app's
 * client id. On a Google ID token result, it reads the user id from the token payload and posts
 * setUserId to the GL thread; errors post onSignInFailed. signOut clears the stored credential
 * state and posts signOutSuccessful on success.
 */
package org.torbezo.hollywood;

import android.content.pm.PackageManager;
import android.util.Base64;

import androidx.annotation.NonNull;
import androidx.credentials.ClearCredentialStateRequest;
import androidx.credentials.Credential;
import androidx.credentials.CredentialManagerCallback;
import androidx.credentials.CustomCredential;
import androidx.credentials.GetCredentialRequest;
import androidx.credentials.GetCredentialResponse;
import androidx.credentials.exceptions.ClearCredentialException;
import androidx.credentials.exceptions.GetCredentialException;

import com.google.android.libraries.identity.googleid.GetSignInWithGoogleOption;
import com.google.android.libraries.identity.googleid.GoogleIdTokenCredential;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import org.cocos2dx.lib.Cocos2dxActivity;
import org.json.JSONException;
import org.json.JSONObject;

public class GoogleSignInController {
    private static final ExecutorService sCallbackExecutor = Executors.newSingleThreadExecutor();

    public static native void onSignInFailed();
    public static native void setUserId(String userId);
    public static native void signOutSuccessful();

    /**
     * Public entry to the token parser; returns the payload's sub claim, or null for any token it
     * cannot read.
     */
    public static String getUserIdFromIdToken(String idToken) {
        return getGoogleUserIdFromIdToken(idToken);
    }

    private static String getGoogleUserIdFromIdToken(String idToken) {
        try {
            // The dot is escaped because split takes a regex, where a bare dot would match every
            // character; for example "h.p.s" gives three parts and "h.p" gives two, which returns
            // null.
            String[] split = idToken.split("\\."); // Split the JWT into sections

            if (split.length != 3) { // split length should be equal to 3 if valid JWT ( [header] [payload] [signature] )
                return null;
            }

            String bodyBase64 = split[1]; // If valid JWT, payload base64 decode should be at index 1

            // URL_SAFE decoding matches the base64url alphabet of JWTs, which uses - and _ instead
            // of + and /.
            String bodyUtf8 = new String(Base64.decode(bodyBase64, Base64.URL_SAFE));
            JSONObject jsonObject = new JSONObject(bodyUtf8);

            return jsonObject.getString("sub"); // "sub" is the user id.

        } catch (Exception exception) {
            exception.getMessage();

            return null;
        }
    }

    public static void signIn() throws PackageManager.NameNotFoundException, JSONException {
        // blockGLResume(true) is set first, before the request is built and the credential UI
        // starts.
        Hollywood.blockGLResume(true);

        // Create google Sign in initial request
        GetSignInWithGoogleOption signInWithGoogleOption = new GetSignInWithGoogleOption
                .Builder(Hollywood.getGoogleClientId())
                .build();

        // pass sign in option to credential request
        GetCredentialRequest request = new GetCredentialRequest.Builder()
                .addCredentialOption(signInWithGoogleOption)
                .build();

        // Callbacks run on a shared single-thread executor, so results reach
        // the game through runOnGLThread.
        Hollywood.sCredentialManager.getCredentialAsync(
        Cocos2dxActivity.getContext(),
        request,
        null,
        sCallbackExecutor,
        new CredentialManagerCallback<GetCredentialResponse, GetCredentialException>()
            {
                // Every credential error, including the user cancelling the chooser, is reported
                // to the game as onSignInFailed.
                @Override
                public void onError(@NonNull GetCredentialException e)
                {
                    ((Hollywood) Cocos2dxActivity.getContext()).runOnGLThread(GoogleSignInController::onSignInFailed);

                    e.getMessage();
                }

                @Override
                public void onResult(GetCredentialResponse getCredentialResponse)
                {
                    // A Google ID token can arrive either as a GoogleIdTokenCredential or as a
                    // CustomCredential of the Google ID token type; both yield the same user id,
                    // and any other credential type gets no callback.
                    Credential credential = getCredentialResponse.getCredential();

                    if (credential instanceof GoogleIdTokenCredential) {
                        String userId = getUserIdFromIdToken(((GoogleIdTokenCredential)credential).getIdToken());
                        Hollywood activity = (Hollywood) Cocos2dxActivity.getContext();
                        activity.runOnGLThread(() -> GoogleSignInController.setUserId(userId));
                    }
                    else if (credential instanceof CustomCredential) {
                        CustomCredential customCredential = (CustomCredential) credential;

                        if (GoogleIdTokenCredential.TYPE_GOOGLE_ID_TOKEN_CREDENTIAL.equals(customCredential.getType())) {
                            // createFrom rebuilds the typed credential from the custom
                            // credential's data bundle so its ID token can be read.
                            GoogleIdTokenCredential googleIdTokenCredential = GoogleIdTokenCredential.createFrom(customCredential.getData());

                            String userId = getUserIdFromIdToken(googleIdTokenCredential.getIdToken());

                            Hollywood activity = (Hollywood) Cocos2dxActivity.getContext();
                            activity.runOnGLThread(() -> GoogleSignInController.setUserId(userId));
                        }
                    }
                }
            });
    }

    /**
     * Clears the credential state held by Credential Manager. Only success reaches the game,
     * through signOutSuccessful; an error sends no callback.
     */
    public static void signOut() throws PackageManager.NameNotFoundException {
        ClearCredentialStateRequest clearCredentialStateRequest = new ClearCredentialStateRequest();

        Hollywood.sCredentialManager.clearCredentialStateAsync(
                clearCredentialStateRequest,
                null,
                sCallbackExecutor,
                new CredentialManagerCallback<Void, ClearCredentialException>()
                {
                    @Override
                    public void onError(@NonNull ClearCredentialException e)
                    {
                        e.getMessage();
                    }

                    @Override
                    public void onResult(Void result)
                    {
                        Hollywood activity = (Hollywood) Cocos2dxActivity.getContext();
                        activity.runOnGLThread(GoogleSignInController::signOutSuccessful);
                    }
                });
    }

}
