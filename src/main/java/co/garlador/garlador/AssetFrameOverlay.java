package co.garlador.garlador;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.io.IOException;
import java.io.InputStream;

/**
 * A last-frame overlay from an image in the app's assets.
 */
final class AssetFrameOverlay extends FrameOverlay {
    private final String path;

    AssetFrameOverlay(@NonNull String path) {
        this.path = path;
    }

    @Nullable
    @Override
    Bitmap load(@NonNull Context context) {
        try (InputStream in = context.getAssets().open(path)) {
            return BitmapFactory.decodeStream(in);
        } catch (IOException e) {
            Logger.logException(e);
            return null;
        }
    }

    @Override
    public String toString() {
        return "lastFrameOverlayAsset=\"" + path + "\"";
    }
}
