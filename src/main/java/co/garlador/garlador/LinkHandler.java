package co.garlador.garlador;

import android.content.SharedPreferences;
import android.os.Handler;
import android.os.Looper;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

/**
 * Handles Garlador links opened here and what the backend tells of this user. A clicked link's
 * referral code is stored as this install's referrer and the listener hears of the click; the
 * backend is then told of the opening and answers with the share the link was made for, which the
 * listener receives as a ReceivedShareOpenedEvent. The user id and the openings of this user's own
 * shares come from the client.
 */
final class LinkHandler {
    static final String REFERRER_KEY = "garlador-referrer";

    private final ReferralCodeParser referralCodeParser;
    private final SharedPreferences preferences;
    private final EventDispatcher dispatcher = new EventDispatcher();
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private Garlador$OnUserIdReceivedListener userIdListener;

    LinkHandler(@NonNull ReferralCodeParser referralCodeParser, @NonNull SharedPreferences preferences,
                @Nullable BaseEventListener listener) {
        this.referralCodeParser = referralCodeParser;
        this.preferences = preferences;
        dispatcher.setListener(listener);
    }

    void handleLinkClicked(@NonNull LinkClickedEvent event) {
        ReferralCode referralCode = event.getReferralCode();
        if (referralCode != null) {
            preferences.edit().putString(REFERRER_KEY, referralCode.toString()).apply();
        }
        dispatcher.dispatch(listener -> listener.linkClicked(event));
        if (referralCode == null) {
            return;
        }
        boolean firstSession = ActivityTracker.isFirstSession(preferences);
        GarladorClient client = FrameDecoderProvider.getInstance().getClient();
        client.execute(() -> {
            Share share = client.trackOpen(referralCode, event.getUrl().toString(), firstSession);
            if (share != null) {
                ReceivedShareOpenedEvent opened = new ReceivedShareOpenedEvent(firstSession, share, ImageUtils.now());
                dispatcher.dispatch(listener -> listener.receivedShareOpened(opened));
            }
        });
    }

    void onSentShareOpened(@NonNull SentShareOpenedEvent event) {
        dispatcher.dispatch(listener -> listener.sentShareOpened(event));
    }

    /** The listener hears the user id now if it is known, else when the backend gives it. */
    synchronized void setUserIdListener(@NonNull Garlador$OnUserIdReceivedListener listener) {
        userIdListener = listener;
        String userId = referralCodeParser.getUserId();
        if (userId != null) {
            mainHandler.post(() -> listener.onUserIdReceived(userId));
        }
    }

    synchronized void onUserId(@NonNull String userId) {
        Garlador$OnUserIdReceivedListener listener = userIdListener;
        if (listener != null) {
            mainHandler.post(() -> listener.onUserIdReceived(userId));
        }
    }
}
