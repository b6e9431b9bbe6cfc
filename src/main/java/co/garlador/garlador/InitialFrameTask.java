package co.garlador.garlador;

import androidx.annotation.NonNull;

/**
 * On the preview's frame-loader thread: decodes the first frames, so the preview shows one at once.
 */
final class InitialFrameTask implements Runnable {
    private final GifImageView view;

    InitialFrameTask(@NonNull GifImageView view) {
        this.view = view;
    }

    @Override
    public void run() {
        view.preloadFirstFrame();
    }
}
