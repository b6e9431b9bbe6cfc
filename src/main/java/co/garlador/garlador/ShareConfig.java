package co.garlador.garlador;

import android.net.Uri;

import androidx.annotation.Keep;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.DrawableRes;

import java.util.HashMap;
import java.util.Map;

/**
 * The config used for sharing.
 * <p>
 * Allows setting properties and returns an ImmutableShareConfig for use internally.
 */
public class ShareConfig extends ImmutableShareConfig {

    @Keep
    public ShareConfig() {
    }

    /**
     * otherConfig's non-null fields override this config's. Data maps are combined, and
     * otherConfig wins on equal keys. For example, {a:1, b:2} merged with {b:3} gives {a:1, b:3}.
     */
    @NonNull
    ImmutableShareConfig mergeWith(@Nullable ShareConfig otherConfig) {
        ImmutableShareConfig config = new ImmutableShareConfig();

        // Copied into a fresh map, so merging never changes either source map.
        if (data != null) {
            config.data = new HashMap<>();
            config.data.putAll(data);
        }

        // A null otherConfig copies every field, with data already copied above.
        if (otherConfig == null) {
            config.recordingId = recordingId;
            config.fallbackImage = fallbackImage;
            config.fallbackImageAsset = fallbackImageAsset;
            config.url = url;
            config.strategy = strategy;
            config.message = message;
            config.modalTitle = modalTitle;

            return config;
        }

        config.recordingId = otherConfig.recordingId != null ? otherConfig.recordingId : recordingId;
        config.fallbackImage = otherConfig.fallbackImage != null ? otherConfig.fallbackImage : fallbackImage;
        config.fallbackImageAsset = otherConfig.fallbackImageAsset != null ? otherConfig.fallbackImageAsset : fallbackImageAsset;
        config.url = otherConfig.url != null ? otherConfig.url : url;
        config.strategy = otherConfig.strategy != null ? otherConfig.strategy : strategy;
        config.message = otherConfig.message != null ? otherConfig.message : message;

        if (otherConfig.data != null) {
            // When only otherConfig has data, a fresh map still receives it.
            if (config.data == null) {
                config.data = new HashMap<>();
            }

            config.data.putAll(otherConfig.data);
        }

        config.modalTitle = otherConfig.modalTitle != null ? otherConfig.modalTitle : modalTitle;

        return config;
    }

    /**
     * A key-value map with data you want to keep about this share.
     *
     * @param value A key-value map with data about the share.
     */
    @Keep
    public ShareConfig data(@Nullable Map<String, Object> value) {
        // Stored by reference. Caller changes made before mergeWith appear in the merged copy.
        this.data = value;

        return this;
    }

    /**
     * A Json string with data you want to keep about this share.
     *
     * @param value A Json string with data about the share.
     */
    @Keep
    public ShareConfig dataAsJson(@Nullable String value) {
        // Null clears any earlier data. Malformed JSON makes Gson throw from fromJson.
        if (value == null) {
            this.data = null;
    } else {
            this.data = FrameDecoderProvider.getInstance().getGson().fromJson(value, ShareSerializer.mapType);
        }

        return this;
    }

    /**
     * The image to use if a user doesn't have a recording or if your gif doesn't play on another device.
     *
     * @param value Resource ID of a fallback image.
     */
    @Keep
    public ShareConfig fallbackImage(@DrawableRes int value) {
        this.fallbackImage = value;

        return this;
    }

    /**
     * The url of a fallback image.
     *
     * @param value A url of a fallback image.
     */
    @Keep
    public ShareConfig fallbackImageAsset(@Nullable String value) {
        this.fallbackImageAsset = value;

        return this;
    }

    /**
     * The message to include in a share together with a link.
     *
     * @param value Message to include in the share.
     */
    @Keep
    public ShareConfig message(@Nullable String value) {
        this.message = value;

        return this;
    }

    /**
     * The title of the Share modal.
     *
     * @param value Title of the Share modal.
     */
    @Keep
    public ShareConfig modalTitle(@Nullable String value) {
        this.modalTitle = value;

        return this;
    }

    /**
     * An optional identifier for the recording you want to share.
     *
     * @param value An identifier for a recording.
     */
    @Keep
    public ShareConfig recordingId(@Nullable String value) {
        this.recordingId = value;

        return this;
    }

    /**
     * The strategy for which recording to use for gif creation.
     *
     * @param value The sharing strategy.
     */
    @Keep
    public ShareConfig strategy(@NonNull SharingStrategy value) {
        // Overrides the strategy in mergeWith only when non-null.
        this.strategy = value;

        return this;
    }

    /**
     * The path, query and fragment of the share url.
     *
     * @param value The url part to use for the share.
     */
    @Keep
    public ShareConfig url(@Nullable Uri value) {
        this.url = value;

        return this;
    }
}
