package co.garlador.garlador;

import androidx.annotation.Keep;

/**
 * What a share hands to the app the user picks. LINK: the message and the share's link, whose page
 * shows the recording's gif (or the fallback image) uploaded to the Garlador backend.
 */
@Keep
public enum SharingStrategy {
    LINK
}
