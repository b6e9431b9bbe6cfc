package co.garlador.garlador;

import android.content.Context;
import android.graphics.Bitmap;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

/**
 * An image drawn over the last frame of a recording's gif.
 */
abstract class FrameOverlay {
    /** @return the image, or null if it can't be loaded. */
    @Nullable
    abstract Bitmap load(@NonNull Context context);
}
