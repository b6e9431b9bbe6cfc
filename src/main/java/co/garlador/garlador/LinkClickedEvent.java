package co.garlador.garlador;

import android.net.Uri;

import androidx.annotation.Keep;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;
import java.util.Locale;

/**
 * An event that triggered by the user clicking on a link.
 */
public final class LinkClickedEvent implements Serializable {
    private static final long serialVersionUID = 1L;

    /**
     * Uri is not Serializable, so these fields are not final: readObject rebuilds them from the
     * stream.
     */
    private ReferralCode referralCode;
    private Uri url;

    LinkClickedEvent(@NonNull final Uri url, @Nullable final ReferralCode referralCode) {
        this.url = url;
        this.referralCode = referralCode;
    }

    /**
     * The read order must match writeObject, which writes the url string first and then the
     * referral code.
     */
    private void readObject(ObjectInputStream in) throws IOException, ClassNotFoundException {
        String uriString = (String) in.readObject();
        this.url = Uri.parse(uriString);
        this.referralCode = (ReferralCode) in.readObject();
    }

    private void writeObject(ObjectOutputStream out) throws IOException {
        // The url is stored as its string form and reparsed with Uri.parse on read.
        final String uriString = url.toString();
        out.writeObject(uriString);
        out.writeObject(referralCode);
    }

    /**
     * Information about the referral code associated with the link that was clicked, or null if
     * no referral code was associated with the link clicked.
     */
    @Nullable
    @Keep
    public ReferralCode getReferralCode() {
        return this.referralCode;
    }

    /**
     * The URL of the link that was clicked.
     */
    @NonNull
    @Keep
    public Uri getUrl() {
        return this.url;
    }

    @Override
    public String toString() {
        // Locale.ENGLISH keeps the format independent of the device locale. A missing referral
        // code prints as "null".
        return String.format(Locale.ENGLISH,
            "LinkClickedEvent(url=\"%s\", referralCode=%s)",
            getUrl(), (getReferralCode() == null) ? null : getReferralCode().toString(true)
        );
    }
}
