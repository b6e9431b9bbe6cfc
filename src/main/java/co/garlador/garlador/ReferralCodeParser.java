package co.garlador.garlador;

import android.content.SharedPreferences;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.security.SecureRandom;

/**
 * Reads referral codes and keeps this user's Garlador user id. A referral code is the sender's user
 * id (USER_ID_LENGTH characters) followed by the share id, with no separator (see
 * ReferralCode.toString); a code shorter than a user id is a share id alone.
 */
final class ReferralCodeParser {
    static final int USER_ID_LENGTH = 8;
    static final String USER_ID_KEY = "garlador-referral-link";
    private static final String SHARE_ID_CHARACTERS = "0123456789abcdefghijklmnopqrstuvwxyz";
    private static final int SHARE_ID_LENGTH = 6;

    private final SharedPreferences preferences;
    private final SecureRandom random = new SecureRandom();

    ReferralCodeParser(@NonNull SharedPreferences preferences) {
        this.preferences = preferences;
    }

    @Nullable
    ReferralCode parse(@Nullable String code) {
        if (code == null || code.isEmpty()) {
            return null;
        }
        if (code.length() < USER_ID_LENGTH) {
            return new ReferralCode(null, code);
        }
        return new ReferralCode(code.substring(0, USER_ID_LENGTH), code.substring(USER_ID_LENGTH));
    }

    /** A new share id, for a referral code of this user. */
    @NonNull
    String newShareId() {
        StringBuilder shareId = new StringBuilder(SHARE_ID_LENGTH);
        for (int i = 0; i < SHARE_ID_LENGTH; i++) {
            shareId.append(SHARE_ID_CHARACTERS.charAt(random.nextInt(SHARE_ID_CHARACTERS.length())));
        }
        return shareId.toString();
    }

    @Nullable
    String getUserId() {
        return preferences.getString(USER_ID_KEY, null);
    }

    void setUserId(@NonNull String userId) {
        preferences.edit().putString(USER_ID_KEY, userId).commit();
    }

    /** Forgets this user's id: the backend gives a new one. */
    void clear() {
        preferences.edit().remove(USER_ID_KEY).commit();
    }
}
