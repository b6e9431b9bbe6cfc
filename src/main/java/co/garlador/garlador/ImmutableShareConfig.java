/*
 * Holds share settings whose fields may stay null, with getters that supply defaults, and turns
 * them into a Share and into two flat descriptions keyed by a caller-given prefix. writeJson and
 * appendTo emit the same keys in the same order: data size, fallback kind and extension, message,
 * modal title, strategy, url. One builds JSON properties and the other space-separated key=value
 * text. Both report raw message and modalTitle rather than the getter defaults, but take the
 * strategy through getStrategy, so an unset strategy appears as LINK. toString prints raw fields
 * instead, including null ones.
 */
package co.garlador.garlador;

import android.net.Uri;

import androidx.annotation.Keep;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.google.gson.JsonObject;

import java.util.Map;

/**
 * The share configuration with defaults values if not set.
 */
class ImmutableShareConfig implements ConfigSerializable {
    String recordingId;
    SharingStrategy strategy;
    String fallbackImageAsset;
    @androidx.annotation.DrawableRes
    Integer fallbackImage;
    Uri url;
    Map<String, Object> data;
    String modalTitle;
    String message;

    @NonNull
    Share createShare(@NonNull final ReferralCode referralCode) {
        // Passes the raw url and data fields, so an unset url or data reaches Share as null.
        return new Share(url, data, referralCode);
    }

    @Override
    public void writeJson(@NonNull final JsonObject json, @NonNull final String prefix) {
        // A null map counts as zero entries.
        json.addProperty(prefix + ".dataSize", data != null ? data.size() : 0);
        final String fallbackImageExtension = getFallbackImageAsset();
        // A resource image takes precedence over an asset path; only the asset's file extension is
        // recorded, not the path, and with neither set no fallback key is written.
        if (getFallbackImage() != 0) {
            json.addProperty(prefix + ".fallback", "bitmap");
        } else if (fallbackImageExtension != null) {
            json.addProperty(prefix + ".fallback", "path");
            json.addProperty(prefix + ".fallbackExt", ImageUtils.getFileExtension(fallbackImageExtension));
        }
        json.addProperty(prefix + ".message", message);
        json.addProperty(prefix + ".modalTitle", modalTitle);
        json.addProperty(prefix + ".strategy", getStrategy().toString());
        // The url key is left out when unset, while message and modalTitle are passed to
        // addProperty even when null.
        if (url != null) {
            json.addProperty(prefix + ".url", url.toString());
        }
    }

    @Override
    public void appendTo(@NonNull final StringBuilder stringBuilder, @NonNull final String prefix) {
        final String fallbackImageExtension = getFallbackImageAsset();
        // Unlike writeJson, the fallback key is always emitted, with an empty value when no
        // fallback is set; prefix "share", two data entries and a resource image give
        // "share.dataSize=2 share.fallback=bitmap share.message=…".
        stringBuilder
            .append(prefix).append(".dataSize=")
            .append(data != null ? data.size() : 0).append(" ")
            .append(prefix).append(".fallback=");
        if (getFallbackImage() != 0) {
            stringBuilder.append("bitmap");
        } else if (fallbackImageExtension != null) {
            stringBuilder
                .append("path")
                .append(" ")
                .append(prefix).append(".fallbackExt=")
                .append(ImageUtils.getFileExtension(fallbackImageExtension));
        }
        stringBuilder
            .append(" ")
            .append(prefix).append(".message=");
        ConfigStrings.appendString(stringBuilder, message);
        stringBuilder
            .append(" ")
            .append(prefix).append(".modalTitle=");
        ConfigStrings.appendString(stringBuilder, modalTitle);
        stringBuilder
            .append(" ")
            .append(prefix).append(".strategy=")
            .append(getStrategy().toString())
            .append(" ")
            .append(prefix).append(".url=");
        // An unset url is handed to appendString as null, so the url key is always present here,
        // unlike in writeJson.
        ConfigStrings.appendString(stringBuilder, url != null ? url.toString() : null);
    }

    /**
     * Key-value data attached to the share.
     */
    @Keep
    @Nullable
    public Map<String, Object> getData() {
        return data;
    }

    /**
     * Path to an image used as a fallback image when sharing.
     */
    @Keep @Nullable
    public String getFallbackImageAsset() {
        return fallbackImageAsset;
    }

    /**
     * Resource id of a fallback image, or 0 if not set.
     */
    @Keep
    public int getFallbackImage() {
        // Zero stands for no resource; writeJson and appendTo test against it to choose between
        // the resource and the asset path.
        return this.fallbackImage == null ? 0 : this.fallbackImage;
    }

    /**
     * Message of the share.
     *
     * <p>Default value: "Check out this game I'm playing!"
     */
    @Keep @NonNull
    public String getMessage() {
        return this.message == null ? "Check out this game I'm playing!" : this.message;
    }

    /**
     * Title of the modal displayed when sharing.
     *
     * <p>Default value: "Share GIF"
     */
    @Keep @NonNull
    public String getModalTitle() {
        return this.modalTitle == null ? "Share GIF" : this.modalTitle;
    }

    /**
     * The id of the recording to share.
     *
     * <p>Default value is an empty string.</p>
     */
    @Keep @NonNull
    public String getRecordingId() {
        return this.recordingId == null ? "" : this.recordingId;
    }

    /**
     * The sharing strategy.
     *
     * <p>Default value {@link SharingStrategy#LINK}</p>
     */
    @Keep @NonNull
    public SharingStrategy getStrategy() {
        return this.strategy == null ? SharingStrategy.LINK : this.strategy;
    }

    /**
     * The url of the Share.
     */
    @Keep @Nullable
    public Uri getUrl() {
        return this.url;
    }

    @Override
    public String toString() {
        // Prints raw field values, so unset fields show as null rather than their getter defaults.
        StringBuilder result = new StringBuilder("ShareConfig(");
        result.append("recordingId=").append(this.recordingId).append(",");
        result.append("strategy=")
            .append(this.strategy == null ? "null" : this.strategy.name()).append(",");
        result.append("fallbackImageAsset=")
            .append(this.fallbackImageAsset == null ? "null" : this.fallbackImageAsset).append(",");
        result.append("fallbackImage=")
            .append(this.fallbackImage).append(",");
        result.append("url=").append(this.url == null ? "null" : this.url).append(",");
        result.append("data=");
        if (this.data == null) {
            result.append("null");
        } else {
            result.append("(");
            for (Map.Entry<String, Object> entry : this.data.entrySet()) {
                result.append(entry.getKey()).append("=").append(entry.getValue()).append(",");
            }
            // Drops the comma after the last entry; an empty map has none, and deleting would
            // remove the opening parenthesis, so entries a=1 and b=2 yield "(a=1,b=2)" and an
            // empty map "()".
            if (!this.data.isEmpty()) {
                result.deleteCharAt(result.length() - 1);
            }
            result.append(")");
        }
        result.append(",modalTitle=");
        if (this.modalTitle == null) {
            result.append("null");
        } else {
            // Only a set modalTitle is quoted, which keeps an unset one distinguishable from the
            // text "null".
            result.append("\"").append(this.modalTitle).append("\"");
        }
        result.append(")");
        return result.toString();
    }
}
