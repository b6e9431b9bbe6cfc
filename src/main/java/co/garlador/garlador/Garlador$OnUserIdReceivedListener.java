/*
 * Callback that Garlador.setOnUserIdReceivedListener hands to the link handler; it receives a
 * non-null user id.
 */
package co.garlador.garlador;

import androidx.annotation.Keep;
import androidx.annotation.NonNull;

/**
 * Receives the user id.
 */
@Keep
public interface Garlador$OnUserIdReceivedListener extends Listener {
    void onUserIdReceived(@NonNull String userId);
}
