package co.garlador.garlador;

import androidx.annotation.NonNull;

/**
 * One frame of a preview: the file it is stored in and how long it shows.
 */
final class PreviewFrame {
    @NonNull final String path;
    final int delayMs;

    PreviewFrame(@NonNull String path, int delayMs) {
        this.path = path;
        this.delayMs = delayMs;
    }
}
