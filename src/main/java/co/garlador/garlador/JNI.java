package co.garlador.garlador;

import android.graphics.Bitmap;
import android.opengl.GLES30;

import androidx.annotation.NonNull;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.util.function.Consumer;

/**
 * The render thread's side of OPENGLES3 capture. The GL renderer calls initRenderThread once its
 * surface exists and notifyRenderComplete after each frame it draws; when the recorder has asked
 * for a frame, the frame just drawn is read from the GL surface (glReadPixels) and handed over.
 */
final class JNI {
    private static final JNI instance = new JNI();

    private volatile Thread renderThread;
    private FrameRequest pending;

    private static final class FrameRequest {
        final int width;
        final int height;
        final Consumer<Bitmap> callback;

        FrameRequest(int width, int height, Consumer<Bitmap> callback) {
            this.width = width;
            this.height = height;
            this.callback = callback;
        }
    }

    private JNI() {}

    @NonNull
    static JNI getInstance() {
        return instance;
    }

    void initRenderThread() {
        renderThread = Thread.currentThread();
        Logger.log("renderThread", renderThread.getName());
    }

    boolean hasRenderThread() {
        return renderThread != null;
    }

    /** Asks for the next rendered frame, of the surface's size; an unanswered request is replaced. */
    synchronized void requestFrame(int width, int height, @NonNull Consumer<Bitmap> callback) {
        pending = new FrameRequest(width, height, callback);
    }

    void notifyRenderComplete() {
        FrameRequest request;
        synchronized (this) {
            request = pending;
            pending = null;
        }
        if (request == null || request.width <= 0 || request.height <= 0) {
            return;
        }
        int width = request.width;
        int height = request.height;
        ByteBuffer pixels = ByteBuffer.allocateDirect(width * height * 4).order(ByteOrder.nativeOrder());
        GLES30.glReadPixels(0, 0, width, height, GLES30.GL_RGBA, GLES30.GL_UNSIGNED_BYTE, pixels);
        // GL rows run bottom to top, RGBA bytes; a bitmap's rows run top to bottom, ARGB ints.
        int[] argb = new int[width * height];
        for (int y = 0; y < height; y++) {
            int row = (height - 1 - y) * width * 4;
            for (int x = 0; x < width; x++) {
                int i = row + x * 4;
                argb[y * width + x] = (pixels.get(i + 3) & 0xff) << 24 | (pixels.get(i) & 0xff) << 16
                        | (pixels.get(i + 1) & 0xff) << 8 | (pixels.get(i + 2) & 0xff);
            }
        }
        request.callback.accept(Bitmap.createBitmap(argb, width, height, Bitmap.Config.ARGB_8888));
    }
}
