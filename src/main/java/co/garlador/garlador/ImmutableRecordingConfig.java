package co.garlador.garlador;

import android.content.Context;
import android.graphics.Rect;

import androidx.annotation.Keep;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.lang.ref.Reference;
import java.util.Locale;

/**
 * The recording configuration with default values for options not set.
 */
class ImmutableRecordingConfig {
    String recordingId;

    /**
     * A null field means unset, and the getters substitute defaults: 50 frames, 1000 ms last-frame
     * delay, 10 fps capture, 12 fps playback and a peak location of 0.7.
     */
    Integer maxFrames;
    Integer lastFrameDelay;
    Integer frameRate;
    Integer playbackFrameRate;

    /**
     * The default LATEST applies only when the reference itself is null.
     */
    Reference<OverflowStrategy> overflowStrategyRef;
    BaseOverflowStrategy overflowStrategy;

    Double peakLocation;

    Integer lastFrameOverlay;
    String lastFrameOverlayAsset;
    FrameOverlay frameOverlay;

    Rect cropRect;

    private static final OverflowStrategy DEFAULT_OVERFLOW_STRATEGY = OverflowStrategy.LATEST;

    @Nullable
    Rect getCropRect() {
        return cropRect;
    }

    /**
     * Must run before the Recording relies on overflowStrategy. It replaces any strategy built by
     * an earlier call.
     */
    Recording prepareRecording(final Context context) {
        overflowStrategy = BaseOverflowStrategy.create(context, getOverflowStrategy());
        return new Recording(this);
    }

    /**
     * The overlay is built lazily and cached, so later changes to lastFrameOverlay or
     * lastFrameOverlayAsset are ignored. A resource id wins over an asset path, and the result is
     * null when neither is set.
     */
    @Nullable
    FrameOverlay getFrameOverlay() {
        if (frameOverlay != null) {
            return frameOverlay;
        }
        if (lastFrameOverlay != null) {
            frameOverlay = new ResourceFrameOverlay(lastFrameOverlay);
        } else if (lastFrameOverlayAsset != null) {
            frameOverlay = new AssetFrameOverlay(lastFrameOverlayAsset);
        }
        return frameOverlay;
    }

    /**
     * The id of the recording.
     *
     * <p>Default value is an empty string.</p>
     */
    @Keep
    @NonNull
    public String getRecordingId() {
        return this.recordingId == null ? "" : this.recordingId;
    }

    /**
     * The maximum number of frames to record.
     *
     * <p>Default value 50.</p>
     */
    @Keep
    public int getMaxFrames() {
        return (this.maxFrames == null) ? 50 : this.maxFrames;
    }

    /**
     * The {@link OverflowStrategy} to use for the recording.
     *
     * <p>Default value is {@link OverflowStrategy#LATEST}</p>
     */
    @Keep
    @NonNull
    public OverflowStrategy getOverflowStrategy() {
        return this.overflowStrategyRef == null
            ? DEFAULT_OVERFLOW_STRATEGY
            : this.overflowStrategyRef.get();
    }

    /**
     * A resource id of an overlay image to display when a recording is finished.
     */
    @Keep
    public int getLastFrameOverlay() {
        return (this.lastFrameOverlay == null) ? 0 : this.lastFrameOverlay;
    }

    /**
     * A path to an overlay image to display when a recording is finished.
     */
    @Keep
    @Nullable
    public String getLastFrameOverlayAsset() {
        return this.lastFrameOverlayAsset;
    }

    /**
     * The delay in milliseconds of the last frame in a recording.
     *
     * <p>Default value 1000 milliseconds.</p>
     */
    @Keep
    public int getLastFrameDelay() {
        return (this.lastFrameDelay == null) ? 1000 : this.lastFrameDelay;
    }

    /**
     * The desired frame rate of the recording.
     *
     * <p>Default value 10 fps.</p>
     */
    @Keep
    public int getFrameRate() {
        return (this.frameRate == null) ? 10 : this.frameRate;
    }

    /**
     * The frame rate used when playing back the recording.
     *
     * <p>Default value 12 fps.</p>
     */
    @Keep
    public int getPlaybackFrameRate() {
        return (this.playbackFrameRate == null) ? 12 : this.playbackFrameRate;
    }

    /**
     * Where in the recording the overflow strategy should place its focus.
     *
     * <p>Default value is 0.7</p>
     */
    @Keep
    public double getPeakLocation() {
        return (this.peakLocation == null) ? 0.7 : this.peakLocation;
    }

    @Override
    public String toString() {
        // Locale.ENGLISH keeps the numbers in ASCII digits whatever the device locale. Calling
        // getFrameOverlay here may create and cache the overlay.
        return String.format(Locale.ENGLISH,
            "RecordingConfig(" +
                "id=\"%s\", " +
                "maxFrames=%d, " +
                "lastFrameDelay=%dms, " +
                "frameRate=%dfps, " +
                "playbackFrameRate=%dfps, " +
                "overflowStrategy=\"%s\", " +
                "%s)",
            getRecordingId(),
            getMaxFrames(),
            getLastFrameDelay(),
            getFrameRate(),
            getPlaybackFrameRate(),
            this.getOverflowStrategy(),
            getFrameOverlay() == null
                ? "lastFrameOverlay=null"
                : getFrameOverlay().toString()
        );
    }
}
