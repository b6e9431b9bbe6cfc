package co.garlador.garlador;

import android.graphics.drawable.Drawable;

import androidx.annotation.NonNull;

import java.util.concurrent.CountDownLatch;

/**
 * On the main thread: shows the first decoded frame, then lets the frame loader go on.
 */
final class LatchCountDownTask implements Runnable {
    private final GifImageView view;
    private final CountDownLatch latch;

    LatchCountDownTask(@NonNull GifImageView view, @NonNull CountDownLatch latch) {
        this.view = view;
        this.latch = latch;
    }

    @Override
    public void run() {
        Drawable first;
        synchronized (view.frameLock) {
            first = view.currentDrawable;
        }
        if (first != null) {
            view.setImageDrawable(first);
        }
        latch.countDown();
    }
}
