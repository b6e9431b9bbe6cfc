package co.garlador.garlador;

import android.graphics.Rect;

import androidx.annotation.FloatRange;
import androidx.annotation.IntRange;
import androidx.annotation.Keep;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.DrawableRes;

import java.lang.ref.Reference;
import java.lang.ref.SoftReference;

/**
 * The config for a {@link Recording}.
 * <p>
 * Allows setting properties and returns an ImmutableRecordingConfig for use internally.
 */
public final class RecordingConfig extends ImmutableRecordingConfig {

    /**
     * Play back at 1.2x recording speed by default. A non-null value means that the playback frame
     * rate is set explicitly, in which case we don't want to set it by default.
     */
    private volatile Boolean playbackRateSet;

    /**
     * Fills in the default playback rate only while playbackFrameRate(int) has never been called.
     * For example, frameRate 30 gives round(36.0) = 36, 25 gives 30, and 1 gives round(1.2) = 1.
     */
    private void updateDefaultPlaybackFrameRate() {
        if (playbackRateSet != null) {
            return;
        }

        playbackFrameRate = Math.round(frameRate * 1.2f);
    }

    /**
     * Builds a new config in which every non-null field of otherConfig overrides this one's. A
     * null otherConfig copies this config. Neither input is changed.
     */
    @NonNull
    ImmutableRecordingConfig mergeWith(@Nullable RecordingConfig otherConfig) {
        ImmutableRecordingConfig config = new ImmutableRecordingConfig();

        // Strategy and maxFrames are resolved before the field copies because the compatibility
        // check below needs both merged values.
        Reference<OverflowStrategy> strategyRef = (otherConfig == null || otherConfig.overflowStrategyRef == null) ? overflowStrategyRef : otherConfig.overflowStrategyRef;
        Integer maxFrames = (otherConfig == null || otherConfig.maxFrames == null) ? this.maxFrames : otherConfig.maxFrames;
        // A merged maxFrames of 1 with TIMELAPSE is logged as incompatible. LATEST replaces it in
        // the result only; both source configs keep their own strategy.
        if (maxFrames != null && maxFrames == 1 && strategyRef != null && OverflowStrategy.TIMELAPSE.equals(strategyRef.get())) {
            Logger.logFormat("maxFrames=1 and strategy=timelapse are incompatible, using latest instead", new Object[0]);
            strategyRef = new SoftReference<>(OverflowStrategy.LATEST);
        }

        if (otherConfig == null) {
            config.cropRect = cropRect;
            config.frameRate = frameRate;
            config.playbackFrameRate = playbackFrameRate;
            config.lastFrameDelay = lastFrameDelay;
            config.lastFrameOverlay = lastFrameOverlay;
            config.lastFrameOverlayAsset = lastFrameOverlayAsset;
            // Takes the already resolved value, so the timelapse correction above applies here
            // too.
            config.maxFrames = maxFrames;
            config.overflowStrategyRef = strategyRef;
            config.peakLocation = peakLocation;
            config.recordingId = recordingId;
        } else {
            config.cropRect = otherConfig.cropRect != null ? otherConfig.cropRect : cropRect;
            config.frameRate = otherConfig.frameRate != null ? otherConfig.frameRate : frameRate;
            config.playbackFrameRate = otherConfig.playbackFrameRate != null ? otherConfig.playbackFrameRate : playbackFrameRate;
            config.lastFrameDelay = otherConfig.lastFrameDelay != null ? otherConfig.lastFrameDelay : lastFrameDelay;
            config.lastFrameOverlay = otherConfig.lastFrameOverlay != null ? otherConfig.lastFrameOverlay : lastFrameOverlay;
            config.lastFrameOverlayAsset = otherConfig.lastFrameOverlayAsset != null ? otherConfig.lastFrameOverlayAsset : lastFrameOverlayAsset;
            // Resolved values again, as in the null branch, so both branches agree on strategy and
            // maxFrames.
            config.maxFrames = maxFrames;
            config.overflowStrategyRef = strategyRef;
            config.peakLocation = otherConfig.peakLocation != null ? otherConfig.peakLocation : peakLocation;
            config.recordingId = otherConfig.recordingId != null ? otherConfig.recordingId : recordingId;
        }

        return config;
    }

    /**
     * Set the part of the screen to record.
     *
     * @param value A Rect bounding box to record, or null.
     * @return This object for fluidity.
     * @hide
     */
    RecordingConfig setCropRect(@Nullable Rect value) {
        cropRect = value;
        return this;
    }

    /**
     * Set the overflow strategy.
     *
     * @param strategy The overflow strategy to use.
     * @return This object for fluidity.
     * @hide
     */
    RecordingConfig setBaseOverflowStrategy(BaseOverflowStrategy strategy) {
        overflowStrategy = strategy;
        return this;
    }

    /**
     * Set the overlay for the last frame.
     *
     * @param frameOverlay Optional overlay for the last frame. See FrameOverlay.
     * @return This object for fluidity.
     * @hide
     */
    RecordingConfig setLastFrameOverlay(FrameOverlay frameOverlay) {
        this.frameOverlay = frameOverlay;
        return this;
    }

    /**
     * The recording speed as number of frames/second (at least 1).
     *
     * @param value Number of frames/second (at least 1) to record at.
     */
    @Keep
    public RecordingConfig frameRate(int value) {
        // Out-of-range values are clamped and logged, never thrown. For example, 0 or -5 becomes
        // 1.
        if (value < 1) {
            Logger.logFormat("Attempted to set frame rate less than 1, setting to 1", new Object[0]);
            frameRate = 1;
        } else {
            frameRate = value;
        }

        // Runs after every frame rate change, so the default keeps following the latest frame rate
        // until a playback rate is set explicitly.
        updateDefaultPlaybackFrameRate();
        return this;
    }

    /**
     * An optional identifier for the recording.
     *
     * @param value A unique identifier for a recording.
     */
    @Keep
    public RecordingConfig id(@Nullable String value) {
        // Null is stored as "", so the id is never null after this call. In mergeWith only null
        // falls back, so an empty id from otherConfig still overrides.
        recordingId = value == null ? "" : value;

        return this;
    }

    /**
     * The delay of the last frame of the recording.
     *
     * @param value How long the last frame should be delayed.
     */
    @Keep
    public RecordingConfig lastFrameDelay(@IntRange(from = 0) int value) {
        // Negative delays become 0. Zero itself is accepted.
        if (value < 0) {
            Logger.logFormat("Attempted to set last frame delay less than 0, setting to 0", new Object[0]);
            lastFrameDelay = 0;
        } else {
            lastFrameDelay = value;
        }

        return this;
    }

    /**
     * The image to overlay on the last frame.
     *
     * @param value Resource ID of an image to overlay on the final frame.
     */
    @Keep
    public RecordingConfig lastFrameOverlay(@DrawableRes int value) {
        lastFrameOverlay = value;
        return this;
    }

    /**
     * An optional URL of an image to overlay on the last frame.
     *
     * @param url String of the url to use as the final frame for sharing.
     */
    @Keep
    public RecordingConfig lastFrameOverlayAsset(String url) {
        lastFrameOverlayAsset = url;
        return this;
    }

    /**
     * The maximum number of captured frames to store.
     *
     * @param value Maximum number of captured frames to store in memory.
     */
    @Keep
    public RecordingConfig maxFrames(@IntRange(from = 1) int value) {
        // A value of 1 is allowed here but makes mergeWith swap a TIMELAPSE strategy for LATEST.
        if (value < 1) {
            Logger.logFormat("Attempted to set max frames to less than 1, setting to 1", new Object[0]);
            maxFrames = 1;
        } else {
            maxFrames = value;
        }

        return this;
    }

    /**
     * Set the overflow strategy.
     *
     * @param strategy The overflow strategy to use.
     */
    @Keep
    public RecordingConfig overflowStrategy(OverflowStrategy strategy) {
        // Every call wraps the value in a new SoftReference. mergeWith only checks whether the
        // reference is null, not what it holds.
        overflowStrategyRef = new SoftReference<>(strategy);
        return this;
    }

    /**
     * Sets the position of the peak. The value should be from 0.0 to 1.0.
     *
     * @param value Location of the peak. Should be from 0.0 to 1.0.
     */
    @Keep
    public RecordingConfig peakLocation(@FloatRange(from = 0f, to = 1f) double value) {
        // Clamped into [0, 1]. For example, 1.5 becomes 1.0 and -0.2 becomes 0.0. NaN fails both
        // comparisons and is stored unchanged.
        if (value < 0) {
            Logger.logFormat("Attempted to set peak location to less than 0, setting to 0", new Object[0]);
            peakLocation = 0.0;
        } else if (value > 1) {
            Logger.logFormat("Attempted to set peak location to more than 1, setting to 1", new Object[0]);
            peakLocation = 1.0;
        } else {
            peakLocation = value;
        }

        return this;
    }

    /**
     * The playback speed as number of frames/second (above or equal to 1).
     * If unset, the default value is the frame rate * 1.2.
     *
     * @param value Number of frames/second (above or equal to 1) to play back at.
     */
    @Keep
    public RecordingConfig playbackFrameRate(@IntRange(from = 1) int value) {
        // Marked before validation, so even a clamped value stops later frameRate calls from
        // overwriting the playback rate with the 1.2x default.
        playbackRateSet = true;

        if (value < 1) {
            Logger.logFormat("Attempted to set playback frame rate less than 1, setting to 1", new Object[0]);
            playbackFrameRate = 1;
        } else {
            playbackFrameRate = value;
        }

        return this;
    }
}
