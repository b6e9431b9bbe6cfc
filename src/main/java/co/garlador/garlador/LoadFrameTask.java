package co.garlador.garlador;

import androidx.annotation.NonNull;

/**
 * On the main thread, once per frame of a playing preview: takes the frame decoded last, which
 * scheduleNextFrame shows before it schedules the next tick.
 */
final class LoadFrameTask implements Runnable {
    private final GifImageView view;

    LoadFrameTask(@NonNull GifImageView view) {
        this.view = view;
    }

    @Override
    public void run() {
        synchronized (view.frameLock) {
            view.initialDrawable = view.currentDrawable;
        }
        view.scheduleNextFrame();
    }
}
