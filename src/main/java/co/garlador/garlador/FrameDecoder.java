package co.garlador.garlador;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.io.BufferedInputStream;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * Decodes stored frames for the preview. The options' inBitmap is reused when it fits; the decoded
 * bitmap is left in inBitmap, so the caller can keep it for a later decode.
 */
final class FrameDecoder {
    @Nullable
    Bitmap decodeFrame(@NonNull String path, @NonNull BitmapFactory.Options options, @NonNull Frame frameInfo) {
        options.inJustDecodeBounds = true;
        decodeFile(path, options);
        options.inJustDecodeBounds = false;
        if (options.outWidth <= 0 || options.outHeight <= 0) {
            return null;
        }
        frameInfo.width = options.outWidth;
        frameInfo.height = options.outHeight;

        Bitmap reused = options.inBitmap;
        if (reused != null && (reused.isRecycled() || !reused.isMutable()
                || reused.getWidth() != options.outWidth || reused.getHeight() != options.outHeight)) {
            options.inBitmap = null;
        }
        options.inMutable = true;
        Bitmap bitmap;
        try {
            bitmap = decodeFile(path, options);
        } catch (IllegalArgumentException e) {
            options.inBitmap = null;
            bitmap = decodeFile(path, options);
        }
        options.inBitmap = bitmap;
        return bitmap;
    }

    /** A stored frame, read as a stream; null if it can't be read. */
    @Nullable
    static Bitmap decodeFile(@NonNull String path, @Nullable BitmapFactory.Options options) {
        try (InputStream in = new BufferedInputStream(new FileInputStream(path))) {
            return BitmapFactory.decodeStream(in, null, options);
        } catch (IOException e) {
            Logger.logException(e);
            return null;
        }
    }
}
