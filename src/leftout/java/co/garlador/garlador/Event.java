package co.garlador.garlador;

import android.support.annotation.Keep;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

/**
 * Represents an event fired by Garlador.
 *
 * Some events have additional data in {@link #getData()}, such as the url, the
 * referral code and the sender and receiver user ids.
 */
@Deprecated
@SuppressWarnings("WeakerAccess")
public final class Event implements Serializable {

    /**
     * Non-final and kept public so it stays readable through the public API; Gson fills it by the
     * "type" key when deserializing.
     */
    @SerializedName("type") @NonNull @Keep
    public final EventType type;

    /**
     * Always holds "url" and "referralCode" once constructed, though "referralCode" may map to
     * null. Sender and receiver ids appear only if something else adds them.
     */
    @SerializedName("data") private final Map<String, Object> data;

    @SerializedName("isFirstSession") private final boolean firstSession;

    @SerializedName("createdAt") private Date createdAt;

    @SerializedName("share") private Share share;

    /**
     * The url and referral code go into the data map instead of fields, so the getters below all
     * read from it.
     */
    Event(@NonNull final EventType type, boolean firstSession, @NonNull String url, @Nullable ReferralCode referralCode) {
        this.type = type;
        this.firstSession = firstSession;
        this.data = new HashMap<>();
        this.data.put("url", url);
        this.data.put("referralCode", referralCode);
    }

    /**
     * Null until setShare is called.
     */
    @Keep @Nullable
    public Share getShare() {
        return share;
    }

    void setShare(Share share) {
        this.share = share;
    }

    /**
     * @return a data dictionary with additional data for the event
     */
    @Keep @NonNull
    public Map<String, Object> getData() {
        // Returns the live map, not a copy, so callers can change what the other getters return.
        return data;
    }

    /**
     * @return the user id of the user that received the shared item, if present in the data
     */
    @Keep @Nullable
    public String getReceiverUserId() {
        // Throws ClassCastException if the stored value is not a String.
        return (String) getData().get("receiverUserId");
    }

    /**
     * @return the user id of the user that sent the shared item, if present in the data
     */
    @Keep @Nullable
    public String getSenderUserId() {
        return (String) getData().get("senderUserId");
    }

    /**
     * @return the referral code of the event, if any
     */
    @Keep @Nullable
    public ReferralCode getReferralCode() {
        return (ReferralCode) getData().get("referralCode");
    }

    /**
     * @return the URL of the event, or "/" if none is set
     */
    @Keep @NonNull
    public String getUrl() {
        // The constructor always stores a url, but a deserialized event may lack the key, hence
        // the "/" fallback.
        String url = (String) getData().get("url");
        if (url == null) {
            return "/";
        } else {
            return url;
        }
    }

    /**
     * @return true if the event is from the first session; always false for
     * {@link EventType#LINK_CLICKED} events.
     */
    @Keep
    public boolean isFirstSession() {
        // Logs a warning on every call for LINK_CLICKED, whatever value was stored.
        if (type == EventType.LINK_CLICKED) {
            Logger.warn("Event.isFirstSession() is always false for LINK_CLICKED events, this is " +
                    "only useful for SENT_SHARE_OPENED/RECEIVED_SHARE_OPENED");
            return false;
        }
        return firstSession;
    }

    /**
     * Null until setCreatedAt is called.
     */
    @Keep @Nullable
    public Date getCreatedAt() {
        return createdAt;
    }

    @NonNull
    @Override
    public String toString() {
        return "Event{" +
                "type=" + type +
                ", data=" + data +
                ", firstSession=" + firstSession +
                ", createdAt=" + createdAt +
                ", share=" + share +
                '}';
    }

    void setCreatedAt(Date createdAt) {
        this.createdAt = createdAt;
    }
}
