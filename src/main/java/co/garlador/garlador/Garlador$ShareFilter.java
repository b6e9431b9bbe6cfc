package co.garlador.garlador;

import androidx.annotation.Keep;
import androidx.annotation.NonNull;

/**
 * Picks the shares that getShares returns and deleteShares removes.
 */
@Keep
public interface Garlador$ShareFilter {
    /**
     * @return true if the share is one of those picked.
     */
    boolean matches(@NonNull Share share);
}
