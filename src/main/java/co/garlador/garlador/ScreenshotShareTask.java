package co.garlador.garlador;

import android.app.Activity;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

/**
 * A screenshot share: the recorder captures one frame of the target into the screenshot recording,
 * then runs this task, which shares that recording (whatever recording id the share config names).
 * The timestamp (System.nanoTime) is when the share was asked for.
 */
final class ScreenshotShareTask implements Runnable {
    static final String RECORDING_ID = "co.garlador.garlador.ScreenshotRecordingId";

    private final Garlador garlador;
    final long timestamp;
    @Nullable final RecordingConfig recordingConfig;
    @Nullable final View target;
    @Nullable private final ShareConfig shareConfig;
    @NonNull private final Activity source;

    ScreenshotShareTask(@NonNull Garlador garlador, long timestamp, @Nullable RecordingConfig recordingConfig,
                        @Nullable View target, @Nullable ShareConfig shareConfig, @NonNull Activity source) {
        this.garlador = garlador;
        this.timestamp = timestamp;
        this.recordingConfig = recordingConfig;
        this.target = target;
        this.shareConfig = shareConfig;
        this.source = source;
    }

    @Override
    public void run() {
        Logger.beginActionTrace("share-screenshot-captured");
        try {
            garlador.recorder.pause();
            garlador.sharingManager.share(source, shareConfig, garlador.baseUrl, this, null);
        } catch (RuntimeException e) {
            Logger.logException(e);
        } finally {
            Logger.endTrace();
        }
    }
}
