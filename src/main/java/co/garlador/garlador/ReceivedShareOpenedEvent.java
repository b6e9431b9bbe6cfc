package co.garlador.garlador;

import androidx.annotation.Keep;
import androidx.annotation.NonNull;

import java.io.Serializable;
import java.text.DateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * Event that is triggered when this user opens a link that someone else shared.
 */
public final class ReceivedShareOpenedEvent extends NotificationEvent implements Serializable {
    private static final long serialVersionUID = 1L;

    private final boolean isFirstSession;
    @NonNull
    private final Share share;
    @NonNull
    private final Date date;

    ReceivedShareOpenedEvent(boolean isFirstSession, @NonNull Share share, @NonNull Date date) {
        this.isFirstSession = isFirstSession;
        this.share = share;
        this.date = date;
    }

    @Keep
    @Override
    @NonNull
    public Date getCreatedAt() {
        return date;
    }

    /**
     * @return the {@link Share} the opened link was made for, with the data its sender kept.
     */
    @Keep
    @NonNull
    public Share getShare() {
        return share;
    }

    /**
     * @return {@code true} if the link was opened in this install's first session.
     */
    @Keep
    public boolean isFirstSession() {
        return isFirstSession;
    }

    @Override
    @NonNull
    public String toString() {
        DateFormat dateFormat = new DisplayDateFormat();
        return String.format(Locale.ENGLISH, "ReceivedShareOpenedEvent(isFirstSession=%s, createdAt=%s, share=%s)",
                isFirstSession, dateFormat.format(date), share);
    }
}
