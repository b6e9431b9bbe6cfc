/*
 * Holds one outgoing share: its referral code, caller data map, a reduced URL holding only path,
 * query and fragment, its state, timestamps, media ID and flags. Gson field names are set by
 * SerializedName. A new share starts in SENT with equal creation and update times. buildShareUrl
 * combines a host, a leading path and the stored URL into an https link, tagging it with the
 * referral code when a user ID resolves. Shares sort newest first.
 */
package co.garlador.garlador;

import android.net.Uri;

import androidx.annotation.Keep;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.text.DateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

public class Share implements Serializable, Comparable {


    @NonNull
    @SerializedName("id")
    private ReferralCode referralCode;

    @SerializedName("data")
    private Map<String, Object> data;

    @SerializedName("baseUrl")
    private String baseUrl;

    @SerializedName("url")
    private Uri url;

    /**
     * Set to "fallback" when the fallback gif is used.
     */
    @SerializedName("gifState")
    private String gifState;

    @SerializedName("state")
    private ShareState state;
    @SerializedName("createdAt")
    private Date createdAt;
    @SerializedName("updatedAt")
    private Date updatedAt;

    @SerializedName("mediaId")
    private String mediaId;

    /**
     * Whether this share has been submitted.
     */
    @SerializedName("isSubmitted")
    private boolean isSubmitted = false;
    private static final long serialVersionUID = 1L;

    /**
     * A null data map becomes an empty HashMap. A non-null map is stored as given, not copied, so
     * changes made through the caller's reference or through getData are shared.
     */
    Share(@Nullable Uri url, @Nullable Map<String, Object> data, @NonNull ReferralCode referralCode) {
        this.referralCode = referralCode;
        this.state = ShareState.SENT;
        this.createdAt = ImageUtils.now();
        this.updatedAt = this.createdAt;

        if (data == null) {
            this.data = new HashMap<>();
        } else {
            this.data = data;
        }

        normalizeUrl(url);
    }

    /**
     * Drops scheme and host and keeps only the encoded path, query and fragment. A null input, or
     * a RuntimeException from the builder, falls back to the root path "/".
     */
    private void normalizeUrl(@Nullable Uri candidateUrl) {
        if (candidateUrl == null) {
            url = Uri.parse("/");
            return;
        }

        try {
            Uri.Builder builder = new Uri.Builder();
            builder.encodedPath(candidateUrl.getEncodedPath());
            builder.encodedQuery(candidateUrl.getEncodedQuery());
            builder.fragment(candidateUrl.getFragment());

            url = builder.build();
        } catch (RuntimeException e) {
            Logger.logException(e);
            url = Uri.parse("/");
        }
    }

    /**
     * Compares other against this, which reverses date order: if this share was created earlier
     * the result is positive, so sorting puts the newest share first.
     */
    public int compareCreatedAt(@NonNull Share other) {
        return other.createdAt.compareTo(createdAt);
    }

    /**
     * The raw Comparable passes Object; a non-Share argument throws ClassCastException.
     */
    @Override
    public int compareTo(@NonNull Object o) {
        return this.compareCreatedAt((Share) o);
    }

    /**
     * For example, a second argument s and a stored url /promo/a?x=1#top give path segments s,
     * promo and a, query x=1 followed by _m, and fragment top. A null or empty second argument
     * makes the root the leading path.
     */
    @NonNull
    Uri buildShareUrl(@NonNull String baseUrl, @Nullable String queryString) {
        Uri.Builder uriBuilder = new Uri.Builder();

        uriBuilder.scheme("https");
        uriBuilder.authority(baseUrl);

        uriBuilder.encodedPath(queryString == null || queryString.isEmpty() ? "/" : queryString);

        String shareUrl = url.getEncodedPath().equals("/") ? "" : url.getEncodedPath();
        // The leading slash is removed because appendEncodedPath adds its own separator, and a
        // bare root adds no segment at all.
        shareUrl = shareUrl.startsWith("/") ? shareUrl.substring(1) : shareUrl;
        if (!shareUrl.isEmpty()) {
            uriBuilder.appendEncodedPath(shareUrl);
        }

        if (url.getEncodedQuery() != null) {
            uriBuilder.encodedQuery(url.getEncodedQuery());
        }

        // hasUserId may fall back to the stored preference when the code has no user ID of its
        // own. The _m value is the user ID and share ID joined with no separator.
        if (referralCode.hasUserId()) {
            uriBuilder.appendQueryParameter("_m", referralCode.toString());
        }
        uriBuilder.fragment(url.getFragment());

        return uriBuilder.build();
    }

    @NonNull
    String getShareId() {
        return referralCode.getShareId();
    }

    boolean isFallback() {
        // Matches the marker written by useFallbackGif; a null gifState is not a fallback.
        return "fallback".equals(gifState);
    }


    /**
     * @return The date when this Share was created.
     */
    @Keep
    @NonNull
    public Date getCreatedAt() {
        return createdAt;
    }

    /**
     * @return The Map<String, Object> that was sent as data with the Share.
     */
    @Keep
    @NonNull
    public Map<String, Object> getData() {
        return data;
    }

    /**
     * @return Returns the data as a JSON string.
     */
    @Keep
    @NonNull
    public String getDataAsJson() {
        return FrameDecoderProvider.getInstance().getGson().toJson(data);
    }

    /**
     * @return The ReferralCode segment for the url of this Share.
     */
    @Keep
    @NonNull
    public ReferralCode getReferralCode() {
        return referralCode;
    }

    /**
     * @return The ShareState of the Share.
     */
    @Keep
    @NonNull
    public ShareState getState() {
        return state;
    }

    /**
     * @return The date when the Share's state was last updated.
     */
    @Keep
    @NonNull
    public Date getUpdatedAt() {
        return updatedAt;
    }

    /**
     * @return The path, query and fragment of the url used for this Share.
     */
    @Keep
    @NonNull
    public Uri getUrl() {
        return url;
    }

    /**
     * @return true if the share has been submitted.
     */
    boolean isSubmitted() {
        return isSubmitted;
    }

    /**
     * @return The identifier for the media created for this share.
     */
    @Nullable
    String getMediaId() {
        return mediaId;
    }

    void setBaseUrlFromUri(@NonNull Uri uri) {
        // Joins host and path without a scheme: host h and path /p give h/p.
        baseUrl = uri.getHost() + uri.getPath();
    }

    void setState(ShareState state) {
        this.state = state;
    }

    void setBaseUrl(@NonNull String baseUrl) {
        this.baseUrl = baseUrl;
    }

    void setCreatedAt(Date createdAt) {
        this.createdAt = createdAt;
    }

    void setSubmitted(boolean didSubmitToServer) {
        this.isSubmitted = didSubmitToServer;
    }

    void useFallbackGif() {
        this.gifState = "fallback";
    }

    void setMediaId(@Nullable String mediaId) {
        this.mediaId = mediaId;
    }

    void setUpdatedAt(Date updatedAt) {
        this.updatedAt = updatedAt;
    }

    String getBaseUrl() {
        return baseUrl;
    }

    @Override
    @NonNull
    public String toString() {
        DateFormat dateFormat = new DisplayDateFormat();
        // Uses the developer form of the referral code, which labels the user and share IDs
        // separately.
        return String.format(Locale.ENGLISH, "Share(state=%s, referralCode=%s, url=\"%s\", data=%s, createdAt=%s, updatedAt=%s)",
                state,
                referralCode.toString(true),
                url,
                data,
                dateFormat.format(createdAt),
                dateFormat.format(updatedAt));
    }
}
