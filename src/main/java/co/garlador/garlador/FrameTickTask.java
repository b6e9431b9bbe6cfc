package co.garlador.garlador;

import androidx.annotation.NonNull;

/**
 * On the frame-loader thread, once per frame of a playing preview: decodes the frame after the one
 * shown.
 */
final class FrameTickTask implements Runnable {
    private final GifImageView view;

    FrameTickTask(@NonNull GifImageView view) {
        this.view = view;
    }

    @Override
    public void run() {
        view.loadFrame();
    }
}
