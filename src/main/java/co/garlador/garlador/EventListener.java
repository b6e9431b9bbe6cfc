package co.garlador.garlador;

import androidx.annotation.Keep;
import androidx.annotation.NonNull;

/**
 *  A listener that is notified of relevant events that occur in Garlador, such as when a Share
 *  is opened by someone via a received referral code. This implementation does nothing by default.
 */
@Keep
abstract public class EventListener implements BaseEventListener {
    /**
     * Every callback here is a no-op. The class is abstract but declares no abstract methods, so
     * subclasses override only the events they care about.
     */
    private static final String TAG = "Garlador";

    @Override
    public void linkClicked(@NonNull final LinkClickedEvent event) {
        new StringBuilder().append("Link clicked: ").append(event);
    }

    @Override
    public void receivedShareOpened(@NonNull final ReceivedShareOpenedEvent event) {
        new StringBuilder().append("Received share opened: ").append(event);
    }

    @Override
    public void sentShareOpened(@NonNull final SentShareOpenedEvent event) {
        new StringBuilder().append("Sent share opened: ").append(event);
    }

    @Override
    public void shareCompleted() {

    }

    @Override
    public void shareDismissed() {

    }

    @Override
    public void sharePossiblyCompleted() {

    }
}
