package co.garlador.garlador;

import androidx.annotation.Keep;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.io.Serializable;
import java.util.Locale;

/**
 * A class encapsulating all the relevant information about a Garlador user ID and share ID, and how they are encoded.
 *
 * @hide
 */
public class ReferralCode implements Serializable {
    private final String userId;
    private final String shareId;
    private static final long serialVersionUID = 1L;

    /**
     * Null IDs and IDs shorter than 8 characters are dropped. Reads then fall back to the stored
     * preference.
     */
    ReferralCode(@Nullable String candidateUserId, @Nullable String shareId) {
        if (candidateUserId != null && candidateUserId.length() >= 8) {
            this.userId = candidateUserId;
        } else {
            this.userId = null;
        }

        this.shareId = shareId;
    }

    /**
     * Reads the preference on every call without caching, so the result can change once the
     * preference is written.
     */
    @Nullable
    private String resolveUserId() {
        if (userId != null) {
            return userId;
        }

        String resolvedId = FrameDecoderProvider.getInstance().getPreferences().getString("garlador-referral-link", null);
        return resolvedId;
    }

    boolean hasUserId() {
        return this.resolveUserId() != null;
    }

    @Override
    public boolean equals(@Nullable Object obj) {
        if (this == obj) {
            return true;
        }

        if (obj == null || getClass() != obj.getClass()) {
            return false;
        }

        ReferralCode that = (ReferralCode) obj;

        // equals and hashCode both use the plain toString, so they depend on the resolved user ID,
        // which can change when the preference does. For example, "abcdefgh" + "1" equals
        // "abcdefgh1" + "".
        return this.toString().equals(that.toString());
    }

    /**
     * Get the share ID of this referral code.
     *
     * @return The share ID.
     */
    @Keep
    @NonNull
    public String getShareId() {
        return shareId == null ? "" : shareId;
    }

    /**
     * Get the user ID of this referral code.
     *
     * @return The user ID, or empty string if not set.
     */
    @Keep
    @NonNull
    public String getUserId() {
        // Any RuntimeException during lookup is logged and gives "", so toString does not fail
        // because of it.
        try {
            String userId = resolveUserId();
            return userId == null ? "" : userId;

        } catch (RuntimeException e) {
            Logger.logException(e);
            return "";
        }
    }


    @Override
    public int hashCode() {
        return toString().hashCode();
    }

    @Override
    @NonNull
    public String toString() {
        return this.toString(false);
    }

    @Keep
    @NonNull
    public String toString(boolean developer) {
        if (developer) {
            return String.format(Locale.ENGLISH, "ReferralCode(userId=\"%s\", shareId=\"%s\")", getUserId(), getShareId());
        } else {
            // No separator between the parts. Share.buildShareUrl sends this value as the "_m"
            // query parameter.
            return getUserId() + getShareId();
        }
    }
}
