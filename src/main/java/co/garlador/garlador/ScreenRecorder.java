package co.garlador.garlador;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.opengl.GLSurfaceView;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.io.File;
import java.util.HashMap;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Records views into recordings, one frame per 1000 / frameRate ms while recording. With the
 * OPENGLES3 capture method and a GL render thread, a frame is read from the GL surface of the view
 * (the GLSurfaceView in it) after the next rendered frame; otherwise the view is drawn into a
 * bitmap on the main thread. Frames are scaled (by the capture scale factor, else to at most
 * 480 pixels on their long side), cropped to the config's crop rectangle and stored on the
 * recorder's own thread. Recordings are kept by id; a stopped one only if completed recordings are
 * kept.
 */
final class ScreenRecorder {
    private static final int DEFAULT_LONG_SIDE = 480;

    private static volatile Garlador.CaptureMethod captureMethod;
    private static volatile double scaleFactor = 0.0;

    private final Context appContext;
    private final File framesRoot;
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private final ExecutorService storer = Executors.newSingleThreadExecutor(runnable -> {
        Thread thread = new Thread(runnable, "garlador-recorder");
        thread.setDaemon(true);
        return thread;
    });
    private final Map<String, Recording> recordings = new HashMap<>();
    private final Runnable tick = this::captureTick;
    private volatile RecordingConfig defaultConfig = new RecordingConfig();
    private volatile boolean keepCompletedRecordings = false;
    private Recording current;
    private View target;
    private boolean running = false;

    ScreenRecorder(@NonNull Context context) {
        appContext = context.getApplicationContext();
        framesRoot = new File(appContext.getCacheDir(), "garlador-frames");
    }

    static void setCaptureMethod(@NonNull Garlador.CaptureMethod method, double scale) {
        captureMethod = method;
        scaleFactor = scale;
    }

    void startRecording(@Nullable View view, @Nullable RecordingConfig config) {
        if (view == null) {
            Logger.log("target", (Object) null);
            return;
        }
        Recording recording = newRecording(defaultConfig.mergeWith(config));
        synchronized (this) {
            current = recording;
            target = view;
            running = true;
        }
        mainHandler.removeCallbacks(tick);
        mainHandler.post(tick);
    }

    void pause() {
        synchronized (this) {
            running = false;
        }
        mainHandler.removeCallbacks(tick);
    }

    void stop() {
        Recording recording;
        synchronized (this) {
            running = false;
            recording = current;
            current = null;
            target = null;
        }
        mainHandler.removeCallbacks(tick);
        if (recording != null) {
            storer.execute(recording::finish);
            if (!keepCompletedRecordings) {
                deleteRecording(recording.getId());
            }
        }
    }

    void captureFrame(@Nullable View view, @Nullable RecordingConfig config, boolean clear) {
        if (view == null) {
            return;
        }
        ImmutableRecordingConfig merged = defaultConfig.mergeWith(config);
        Recording recording = getRecording(merged.getRecordingId());
        final Recording into = recording == null || clear ? newRecording(merged) : recording;
        mainHandler.post(() -> capture(into, view, null));
    }

    /** Captures the task's target into the screenshot recording, then runs the task. */
    void captureScreenshot(@NonNull ScreenshotShareTask task) {
        ImmutableRecordingConfig config = defaultConfig.mergeWith(task.recordingConfig);
        config.recordingId = ScreenshotShareTask.RECORDING_ID;
        config.maxFrames = 1;
        Recording recording = newRecording(config);
        if (task.target == null) {
            mainHandler.post(task);
            return;
        }
        mainHandler.post(() -> capture(recording, task.target, task));
    }

    void deleteRecording(@Nullable String recordingId) {
        Recording recording;
        synchronized (recordings) {
            recording = recordings.remove(recordingId == null ? "" : recordingId);
        }
        if (recording != null) {
            storer.execute(recording::delete);
        }
    }

    @Nullable
    Recording getRecording(@Nullable String recordingId) {
        synchronized (recordings) {
            return recordings.get(recordingId == null ? "" : recordingId);
        }
    }

    @Nullable
    PreviewData getPreviewData(@Nullable String recordingId) {
        awaitStoredFrames();
        Recording recording = getRecording(recordingId);
        return recording == null ? null : recording.getPreviewData();
    }

    int getFrameRate(@Nullable String recordingId) {
        Recording recording = getRecording(recordingId);
        return recording != null ? recording.config.getPlaybackFrameRate() : defaultConfig.getPlaybackFrameRate();
    }

    synchronized void registerScoreChange(int delta) {
        if (current == null) {
            Logger.log("recording", (Object) null);
            return;
        }
        current.addScore(delta);
    }

    @NonNull
    RecordingConfig getDefaultRecordingConfig() {
        return defaultConfig;
    }

    void setDefaultRecordingConfig(@Nullable RecordingConfig config) {
        defaultConfig = config != null ? config : new RecordingConfig();
    }

    void setKeepCompletedRecordings(boolean keep) {
        keepCompletedRecordings = keep;
    }

    /** Waits until the frames captured so far are stored (and the ones they push out dropped). */
    void awaitStoredFrames() {
        try {
            storer.submit(() -> { }).get();
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        } catch (ExecutionException e) {
            Logger.logException(e);
        }
    }

    @NonNull
    private Recording newRecording(@NonNull ImmutableRecordingConfig config) {
        Recording recording = config.prepareRecording(appContext);
        recording.storeIn(new File(framesRoot, UUID.randomUUID().toString()));
        Recording replaced;
        synchronized (recordings) {
            replaced = recordings.put(recording.getId(), recording);
        }
        if (replaced != null) {
            storer.execute(replaced::delete);
        }
        Logger.log("recording", recording.config);
        return recording;
    }

    private void captureTick() {
        Recording recording;
        View view;
        synchronized (this) {
            if (!running) {
                return;
            }
            recording = current;
            view = target;
        }
        capture(recording, view, null);
        mainHandler.postDelayed(tick, Math.max(1, 1000 / recording.config.getFrameRate()));
    }

    /** On the main thread. then runs on it once the frame is stored (or could not be taken). */
    private void capture(@NonNull Recording recording, @NonNull View view, @Nullable Runnable then) {
        Logger.beginFrameTrace("capture");
        try {
            JNI jni = JNI.getInstance();
            if (captureMethod == Garlador.CaptureMethod.OPENGLES3 && jni.hasRenderThread()) {
                View surface = findGLSurface(view);
                View source = surface != null ? surface : view;
                Logger.log("method", "opengles3");
                jni.requestFrame(source.getWidth(), source.getHeight(), bitmap -> store(recording, bitmap, then));
                return;
            }
            Logger.log("method", "view");
            Rect crop = recording.config.getCropRect();
            int width = crop != null ? crop.width() : view.getWidth();
            int height = crop != null ? crop.height() : view.getHeight();
            if (width <= 0 || height <= 0) {
                Logger.log("emptyView", true);
                if (then != null) {
                    mainHandler.post(then);
                }
                return;
            }
            float scale = scaleFor(width, height);
            Bitmap bitmap = Bitmap.createBitmap(Math.max(1, Math.round(width * scale)), Math.max(1, Math.round(height * scale)),
                    Bitmap.Config.ARGB_8888);
            Canvas canvas = new Canvas(bitmap);
            canvas.scale(scale, scale);
            if (crop != null) {
                canvas.translate(-crop.left, -crop.top);
            }
            view.draw(canvas);
            storer.execute(() -> {
                recording.addFrame(bitmap);
                if (then != null) {
                    mainHandler.post(then);
                }
            });
        } finally {
            Logger.endTrace();
        }
    }

    /** On the render thread: a GL frame, cropped and scaled like a drawn one. */
    private void store(@NonNull Recording recording, @NonNull Bitmap frame, @Nullable Runnable then) {
        Rect crop = recording.config.getCropRect();
        Bitmap source = frame;
        if (crop != null && crop.left >= 0 && crop.top >= 0 && crop.right <= frame.getWidth() && crop.bottom <= frame.getHeight()
                && !crop.isEmpty()) {
            source = Bitmap.createBitmap(frame, crop.left, crop.top, crop.width(), crop.height());
        }
        float scale = scaleFor(source.getWidth(), source.getHeight());
        Bitmap scaled = scale == 1f ? source : Bitmap.createScaledBitmap(source,
                Math.max(1, Math.round(source.getWidth() * scale)), Math.max(1, Math.round(source.getHeight() * scale)), true);
        storer.execute(() -> {
            recording.addFrame(scaled);
            if (then != null) {
                mainHandler.post(then);
            }
        });
    }

    private static float scaleFor(int width, int height) {
        if (scaleFactor > 0) {
            return (float) scaleFactor;
        }
        return Math.min(1f, (float) DEFAULT_LONG_SIDE / Math.max(width, height));
    }

    @Nullable
    private static View findGLSurface(@NonNull View view) {
        if (view instanceof GLSurfaceView) {
            return view;
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                View found = findGLSurface(group.getChildAt(i));
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }
}
