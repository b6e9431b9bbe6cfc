package co.garlador.garlador;

import androidx.annotation.NonNull;

/**
 * Called by the client once this user's id is known (at start when it was kept, else when the
 * backend gives it): shares made before it (offline) are submitted then.
 */
final class ScreenshotStartListener {
    private final Garlador garlador;

    ScreenshotStartListener(@NonNull Garlador garlador) {
        this.garlador = garlador;
    }

    void onStart() {
        garlador.sharingManager.submitPending();
    }
}
