package co.garlador.garlador;

import androidx.annotation.Keep;
import androidx.annotation.NonNull;

/**
 *  The listener that is notified of relevant events that occur in Garlador, such as when a Share
 *  is opened by someone via a received referral code.
 */
public interface BaseEventListener extends Listener {
    /**
     * Called when a link was clicked.
     *
     * @param event The result of the link being clicked.
     */
    @Keep
    void linkClicked(@NonNull final LinkClickedEvent event);

    /**
     * A share that this user received was opened.
     *
     * @param event The event describing the opened share.
     */
    @Keep
    void receivedShareOpened(@NonNull final ReceivedShareOpenedEvent event);

    /**
     * A share that this user sent was opened.
     *
     * @param event The event describing the opened share.
     */
    @Keep
    void sentShareOpened(@NonNull final SentShareOpenedEvent event);

    /**
     * The user possibly completed a share with an external app.
     */
    @Keep
    void sharePossiblyCompleted();

    /**
     * The user completed a share with an external app.
     */
    @Keep
    void shareCompleted();

    /**
     * The user dismissed the share without sharing.
     */
    @Keep
    void shareDismissed();
}
