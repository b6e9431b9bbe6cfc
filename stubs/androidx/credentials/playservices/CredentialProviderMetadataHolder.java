/*
 * Stands in for Credential Manager's Play services provider (androidx.credentials:credentials-play-
 * services-auth): the service whose manifest meta-data names the provider class to the served
 * androidx.credentials library. It does nothing itself.
 */
package androidx.credentials.playservices;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

public class CredentialProviderMetadataHolder extends Service {
    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
