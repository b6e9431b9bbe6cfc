/* Stands in for Google ID's GetSignInWithGoogleOption (com.google.android.libraries.identity.googleid): a Credential Manager option asking for a Google ID token for a server client id. */
package com.google.android.libraries.identity.googleid;

import android.os.Bundle;

import androidx.credentials.GetCustomCredentialOption;

public class GetSignInWithGoogleOption extends GetCustomCredentialOption {

    public static final String TYPE = "com.google.android.libraries.identity.googleid.TYPE_GOOGLE_ID_TOKEN_CREDENTIAL";
    public static final String BUNDLE_KEY_SERVER_CLIENT_ID = "com.google.android.libraries.identity.googleid.BUNDLE_KEY_SERVER_CLIENT_ID";

    private GetSignInWithGoogleOption(Bundle data) {
        super(TYPE, data, data, false);
    }

    public static class Builder {
        private final String mServerClientId;

        public Builder(String serverClientId) {
            mServerClientId = serverClientId;
        }

        public GetSignInWithGoogleOption build() {
            Bundle data = new Bundle();
            data.putString(BUNDLE_KEY_SERVER_CLIENT_ID, mServerClientId);
            return new GetSignInWithGoogleOption(data);
        }
    }
}
