package co.garlador.garlador;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

/**
 * A Garlador link taken apart: the share's own part (path, query and fragment, without the base
 * URL's path) and the referral code of its "_m" parameter, if any.
 */
final class ParsedLink {
    @NonNull final String url;
    @Nullable final String referralCode;

    ParsedLink(@NonNull String url, @Nullable String referralCode) {
        this.url = url;
        this.referralCode = referralCode;
    }
}
