/*
 * Stands in for Credential Manager's Play services provider (androidx.credentials:credentials-play-
 * services-auth), which the served androidx.credentials library loads by the name the manifest
 * gives when the device's own Credential Manager is not there. A Sign in with Google request shows
 * the account chooser with the device's one Google account: "Continue" signs in and answers a Google
 * ID token for the request's server client id (its subject is the account's id); "Cancel" or Back
 * answers that the user cancelled. Clearing the credential state always succeeds.
 */
package androidx.credentials.playservices;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.os.Bundle;
import android.os.CancellationSignal;
import android.os.Handler;
import android.os.Looper;
import android.util.Base64;

import androidx.credentials.ClearCredentialStateRequest;
import androidx.credentials.CreateCredentialRequest;
import androidx.credentials.CreateCredentialResponse;
import androidx.credentials.CredentialManagerCallback;
import androidx.credentials.CredentialOption;
import androidx.credentials.CredentialProvider;
import androidx.credentials.GetCredentialRequest;
import androidx.credentials.GetCredentialResponse;
import androidx.credentials.exceptions.ClearCredentialException;
import androidx.credentials.exceptions.CreateCredentialException;
import androidx.credentials.exceptions.CreateCredentialUnsupportedException;
import androidx.credentials.exceptions.GetCredentialCancellationException;
import androidx.credentials.exceptions.GetCredentialException;
import androidx.credentials.exceptions.NoCredentialException;

import com.google.android.libraries.identity.googleid.GetSignInWithGoogleOption;
import com.google.android.libraries.identity.googleid.GoogleIdTokenCredential;

import java.nio.charset.StandardCharsets;
import java.util.concurrent.Executor;

import org.json.JSONException;
import org.json.JSONObject;

import host.Sandbox;

public class CredentialProviderPlayServicesImpl implements CredentialProvider {

    /** The device's Google account. */
    public static final String ACCOUNT_EMAIL = "player.one@example.com";
    public static final String ACCOUNT_ID = "104857600123456789012";

    public CredentialProviderPlayServicesImpl(Context context) {
    }

    @Override
    public boolean isAvailableOnDevice() {
        return true;
    }

    @Override
    public void onGetCredential(Context context, GetCredentialRequest request, CancellationSignal cancellationSignal,
            Executor executor, CredentialManagerCallback<GetCredentialResponse, GetCredentialException> callback) {
        String serverClientId = null;
        for (CredentialOption option : request.getCredentialOptions()) {
            if (GetSignInWithGoogleOption.TYPE.equals(option.getType())) {
                serverClientId = option.getRequestData().getString(GetSignInWithGoogleOption.BUNDLE_KEY_SERVER_CLIENT_ID);
            }
        }
        Sandbox.standIn("CredentialManager.getCredential", "Sign in with Google for " + serverClientId);
        if (serverClientId == null || !(context instanceof Activity)) {
            executor.execute(() -> callback.onError(new NoCredentialException("No credentials available")));
            return;
        }
        String audience = serverClientId;
        Activity activity = (Activity) context;
        new Handler(Looper.getMainLooper()).post(() -> new AlertDialog.Builder(activity)
                .setTitle("Choose an account")
                .setMessage("Player One\n" + ACCOUNT_EMAIL)
                .setPositiveButton("Continue", (dialog, which) -> {
                    Sandbox.standIn("CredentialManager.accountChosen", ACCOUNT_EMAIL);
                    Bundle data = new Bundle();
                    data.putString(GoogleIdTokenCredential.BUNDLE_KEY_ID_TOKEN, idToken(audience));
                    executor.execute(() -> callback.onResult(new GetCredentialResponse(GoogleIdTokenCredential.createFrom(data))));
                })
                .setNegativeButton("Cancel", (dialog, which) -> dialog.cancel())
                .setOnCancelListener(dialog -> {
                    Sandbox.standIn("CredentialManager.cancelled");
                    executor.execute(() -> callback.onError(new GetCredentialCancellationException("activity is cancelled by the user.")));
                })
                .show());
    }

    /** A Google ID token (a JWT) for the account, issued to the audience; the signature is a stand-in's. */
    private static String idToken(String audience) {
        try {
            JSONObject header = new JSONObject().put("alg", "RS256").put("typ", "JWT");
            long now = System.currentTimeMillis() / 1000;
            JSONObject payload = new JSONObject().put("iss", "https://accounts.google.com").put("aud", audience)
                    .put("sub", ACCOUNT_ID).put("email", ACCOUNT_EMAIL).put("name", "Player One")
                    .put("iat", now).put("exp", now + 3600);
            return part(header.toString()) + "." + part(payload.toString()) + "." + part("stand-in signature");
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
    }

    private static String part(String text) {
        return Base64.encodeToString(text.getBytes(StandardCharsets.UTF_8), Base64.URL_SAFE | Base64.NO_PADDING | Base64.NO_WRAP);
    }

    @Override
    public void onClearCredential(ClearCredentialStateRequest request, CancellationSignal cancellationSignal,
            Executor executor, CredentialManagerCallback<Void, ClearCredentialException> callback) {
        Sandbox.standIn("CredentialManager.clearCredentialState");
        executor.execute(() -> callback.onResult(null));
    }

    @Override
    public void onCreateCredential(Context context, CreateCredentialRequest request, CancellationSignal cancellationSignal,
            Executor executor, CredentialManagerCallback<CreateCredentialResponse, CreateCredentialException> callback) {
        executor.execute(() -> callback.onError(new CreateCredentialUnsupportedException("Not supported by this provider")));
    }
}
