package co.garlador.garlador;

import androidx.annotation.Keep;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.io.Serializable;
import java.text.DateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * Event that is triggered if somebody opens a link that you have shared.
 */
public final class SentShareOpenedEvent extends NotificationEvent implements Serializable {
    private final boolean isFirstSession;
    private final Date date;
    private final String receiverUserId;
    @Nullable
    private final Share share;

    /**
     * Fixed at 1, so instances serialized earlier stay readable only while the field layout stays
     * compatible.
     */
    private static final long serialVersionUID = 1L;

    /**
     * The date is kept and returned as the same instance, without a copy. A null share means the
     * opened link has no known Share.
     */
    SentShareOpenedEvent(boolean isFirstSession, @NonNull String receiverUserId, @Nullable Share share, @NonNull Date date) {
        this.isFirstSession = isFirstSession;
        this.receiverUserId = receiverUserId;
        this.share = share;
        this.date = date;
    }

    /**
     * @return Date and time when this link was opened.
     */
    @Keep
    @Override
    @NonNull
    public Date getCreatedAt() {
        return date;
    }

    /**
     * @return Garlador user ID of the person who opened the link.
     */
    @Keep
    @NonNull
    public String getReceiverUserId() {
        return receiverUserId;
    }

    /**
     * @return The {@link Share} that the link was created for, if any.
     */
    @Keep
    @Nullable
    public Share getShare() {
        return share;
    }

    /**
     * @return {@code true} if this was the receiver's first session, else {@code false}.
     */
    @Keep
    public boolean isFirstSession() {
        return isFirstSession;
    }

    @Override
    @NonNull
    public String toString() {
        // A new formatter per call, because java.text.DateFormat instances must not be shared
        // across threads.
        DateFormat dateFormat = new DisplayDateFormat();
        return String.format(Locale.ENGLISH, "SentShareOpenedEvent(isFirstSession=%s, receiverUserId=\"%s\", createdAt=%s, share=%s)",
                isFirstSession,
                receiverUserId,
                dateFormat.format(date),
                share);
    }
}
