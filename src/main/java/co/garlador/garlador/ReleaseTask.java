package co.garlador.garlador;

import androidx.annotation.NonNull;

/**
 * On the frame-loader thread, after a preview is destroyed: drops its frames and ends the thread.
 */
final class ReleaseTask implements Runnable {
    private final GifImageView view;

    ReleaseTask(@NonNull GifImageView view) {
        this.view = view;
    }

    @Override
    public void run() {
        synchronized (view.frameLock) {
            view.currentDrawable = null;
            view.initialDrawable = null;
        }
        view.frameLoaderHandler.getLooper().quitSafely();
    }
}
