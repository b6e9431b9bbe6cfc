package co.garlador.garlador;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

/**
 * A last-frame overlay from a drawable resource of the app.
 */
final class ResourceFrameOverlay extends FrameOverlay {
    private final int resourceId;

    ResourceFrameOverlay(int resourceId) {
        this.resourceId = resourceId;
    }

    @Nullable
    @Override
    Bitmap load(@NonNull Context context) {
        return BitmapFactory.decodeResource(context.getResources(), resourceId);
    }

    @Override
    public String toString() {
        return "lastFrameOverlay=" + resourceId;
    }
}
