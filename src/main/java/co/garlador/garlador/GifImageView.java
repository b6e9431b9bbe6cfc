/*
 * Animates a sequence of preview frames inside an ImageView using two threads: a dedicated
 * frame-loader handler decodes frames away from the main thread, and a handler on the main looper
 * times frame changes. create builds the view and queues an initial task on the loader thread.
 * start sets the running flag and posts the load task, and scheduleNextFrame keeps the chain going
 * by posting the next load after the current frame's delay. loadFrame advances previewData,
 * decodes into reusable bitmaps and publishes the result in currentDrawable under frameLock. stop
 * and loss of window focus clear the flag, which halts rescheduling; destroy also queues a release
 * task on the loader.
 */
package co.garlador.garlador;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.Animatable;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.widget.ImageView;

import androidx.annotation.Keep;
import androidx.annotation.NonNull;
import androidx.annotation.RequiresApi;

import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicLong;

@SuppressLint("AppCompatCustomView")
@RequiresApi(18)
public class GifImageView extends ImageView implements Animatable {
    private final PreviewData previewData;
    private final Handler mainHandler;
    private final Runnable frameTickRunnable = new FrameTickTask(this);
    private final Runnable loadFrameRunnable = new LoadFrameTask(this);
    private final BitmapFactory.Options decodeOptions;
    /**
     * Checked by scheduleNextFrame before each reschedule, so clearing it from any thread ends the
     * loop without removing already posted callbacks.
     */
    private final AtomicBoolean running = new AtomicBoolean(false);
    final AtomicLong startTimeNanos = new AtomicLong();
    /**
     * Tasks posted here run in order, so the ReleaseTask queued by destroy runs after any loader
     * work queued before it.
     */
    final Handler frameLoaderHandler = ImageUtils.createHandler("GifImageViewFrameLoader");
    final Frame frameInfo;
    Drawable initialDrawable;
    Drawable currentDrawable;
    private Bitmap firstBitmap;
    private Bitmap secondBitmap;
    /**
     * Parity of the reusable bitmap slot; it flips after every decode attempt, including failed
     * ones.
     */
    private boolean useFirstBitmap = true;
    /**
     * Guards currentDrawable, which loadFrame writes on the loader thread.
     */
    final Object frameLock = new Object();

    /**
     * Records, at focus loss, whether the animation was running, so regaining focus restarts only
     * an animation that the focus loss stopped.
     */
    private boolean resumeOnFocus = false;

    private GifImageView(Context context, PreviewData frames) {
        super(context);
        this.previewData = frames;
        this.mainHandler = new Handler(context.getMainLooper());
        frameInfo = new Frame(0, 0);
        this.decodeOptions = new BitmapFactory.Options();
        // Decodes at full size in 32-bit ARGB, four bytes per pixel, so a 100×100 frame needs
        // 40,000 bytes.
        decodeOptions.inSampleSize = 1;
        decodeOptions.inPreferredConfig = Bitmap.Config.ARGB_8888;
    }

    static GifImageView create(
        final Context context,
        @NonNull final PreviewData frames
    ) {
        final GifImageView view = new GifImageView(context, frames);
        view.postToFrameLoader(new InitialFrameTask(view));
        return view;
    }

    final void scheduleNextFrame() {
        if (!running.get()) {
            return;
        }
        if (initialDrawable != null) {
            setImageDrawable(initialDrawable);
        }
        // A frame with delayMs 80 stays shown about 80 ms before the next load runs on the main
        // handler.
        mainHandler.postDelayed(loadFrameRunnable, previewData.getCurrentFrame().delayMs);
        postToFrameLoader(frameTickRunnable);
    }

    /**
     * Each call advances previewData by one frame, so two calls skip one; a null frame means none
     * remain and stops the animation rather than failing.
     */
    final void loadFrame() {
        Logger.beginSpan("preview-load-frame");
        try {
            final PreviewFrame previewFrame = previewData.getNextFrame();
            if (previewFrame == null) {
                running.set(false);
                Logger.setTag("noFrame", true);
                return;
            }

            final Bitmap bitmap = FrameDecoderProvider.getInstance()
                .getDecoder()
                .decodeFrame(previewFrame.path, decodeOptions, frameInfo);

            // Alternate between two reusable bitmaps so the displayed one is not overwritten
            final boolean useFirstBitmap = this.useFirstBitmap;
            // A slot is captured only when the decode left a non-null inBitmap and the slot for
            // this turn is still empty; after the flip the next decode is offered the other slot,
            // which stays null until captured.
            if (useFirstBitmap && firstBitmap == null && decodeOptions.inBitmap != null) {
                firstBitmap = decodeOptions.inBitmap;
            } else if (!useFirstBitmap && secondBitmap == null && decodeOptions.inBitmap != null) {
                secondBitmap = decodeOptions.inBitmap;
            }
            this.useFirstBitmap = !useFirstBitmap;
            decodeOptions.inBitmap = this.useFirstBitmap ? firstBitmap : secondBitmap;

            // A failed decode leaves the previous currentDrawable in place.
            if (bitmap != null) {
                Logger.setData("width", bitmap.getWidth());
                Logger.setData("height", bitmap.getHeight());
                Logger.setData("duration", previewFrame.delayMs);
                final BitmapDrawable drawable = new BitmapDrawable(
                    getContext().getResources(),
                    bitmap
                );
                synchronized (frameLock) {
                    this.currentDrawable = drawable;
                }
            } else {
                Logger.setTag("error", "decode-frame");
                Logger.warnFormat("Unable to decode frame, skipping", new Object[0]);
            }
        } catch (RuntimeException e) {
            Logger.captureException(e);
        } finally {
            Logger.endSpan();
        }
    }

    /**
     * Decodes one frame, lets the main thread run LatchCountDownTask, then for multi-frame
     * previews decodes the next frame too.
     */
    final void preloadFirstFrame() {
        loadFrame();

        final CountDownLatch latch = new CountDownLatch(1);
        mainHandler.post(new LatchCountDownTask(this, latch));

        try {
            if (getNumberOfFrames() > 1) {
                // The wait result is not checked: after 2 seconds the second frame is decoded
                // whether or not the latch was counted down.
                latch.await(2, TimeUnit.SECONDS);
                loadFrame();
            }
        } catch (InterruptedException e) {
            Logger.warn("Interrupted while waiting for first frame to be displayed");
            // Restores the interrupt flag so callers on this thread can still see it.
            Thread.currentThread().interrupt();
        }
    }

    void postToFrameLoader(final Runnable runnable) {
        frameLoaderHandler.post(runnable);
    }

    @Keep
    public void destroy() {
        Logger.beginTransaction("preview-destroy");
        try {
            stop();
            frameLoaderHandler.post(new ReleaseTask(this));
        } catch (RuntimeException e) {
            Logger.captureException(e);
        } finally {
            Logger.endSpan();
        }
    }

    @Keep
    public int getNumberOfFrames() {
        return previewData.getNumberOfFrames();
    }

    @Keep @Override public boolean isRunning() {
        return running.get();
    }

    @Override
    public void onWindowFocusChanged(final boolean hasWindowFocus) {
        super.onWindowFocusChanged(hasWindowFocus);
        if (hasWindowFocus) {
            if (resumeOnFocus) {
                start();
            }
        } else {
            // Saved before stop so that the later focus gain knows whether to restart.
            resumeOnFocus = running.get();
            stop();
        }
    }

    @Keep
    public void setRepeat(final boolean isRepeating) {
        this.previewData.setRepeat(isRepeating);
    }

    @Keep @Override public void start() {
        Logger.beginTransaction("preview-start");
        try {
            if (getNumberOfFrames() == 0) {
                Logger.warn("No frames to show");
                return;
            }
            startTimeNanos.set(System.nanoTime());
            running.set(true);
            // Removing a pending load first keeps a repeated start from running two load chains.
            mainHandler.removeCallbacks(loadFrameRunnable);
            mainHandler.post(loadFrameRunnable);
        } catch (RuntimeException e) {
            Logger.captureException(e);
        } finally {
            Logger.endSpan();
        }
    }

    @Keep @Override public void stop() {
        Logger.beginTransaction("preview-stop");
        try {
            if (!running.get()) {
                return;
            }
            // Only the flag changes; posted callbacks stay queued, and scheduleNextFrame stops
            // posting new ones.
            running.set(false);
        } catch (RuntimeException e) {
            Logger.captureException(e);
        } finally {
            Logger.endSpan();
        }
    }
}
