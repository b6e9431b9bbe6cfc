package co.garlador.garlador;

import android.content.Context;
import android.database.ContentObserver;
import android.database.Cursor;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.provider.MediaStore;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.util.Locale;

/**
 * Watches the device's images for screenshots taken while the app runs and reports each one through
 * the Garlador handle, while the backend wants them (the client enables it).
 */
final class ScreenshotObserver extends ContentObserver {
    private final Context appContext;
    private final GarladorHandle handle;
    private volatile boolean enabled = false;
    private boolean started = false;

    ScreenshotObserver(@NonNull Context context, @NonNull GarladorHandle handle) {
        super(new Handler(Looper.getMainLooper()));
        this.appContext = context.getApplicationContext();
        this.handle = handle;
    }

    synchronized void start() {
        if (started) {
            return;
        }
        started = true;
        appContext.getContentResolver().registerContentObserver(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, true, this);
    }

    void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    @Override
    public void onChange(boolean selfChange, @Nullable Uri uri) {
        if (enabled && uri != null && isScreenshot(uri)) {
            handle.onScreenshot(uri);
        }
    }

    private boolean isScreenshot(@NonNull Uri uri) {
        String[] columns = {MediaStore.Images.ImageColumns.DISPLAY_NAME};
        try (Cursor cursor = appContext.getContentResolver().query(uri, columns, null, null, null)) {
            if (cursor == null || !cursor.moveToFirst()) {
                return false;
            }
            String name = cursor.getString(0);
            return name != null && name.toLowerCase(Locale.ENGLISH).contains("screenshot");
        } catch (RuntimeException e) {
            Logger.logException(e);
            return false;
        }
    }
}
