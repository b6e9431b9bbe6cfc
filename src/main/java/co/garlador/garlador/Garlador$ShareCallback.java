package co.garlador.garlador;

import androidx.annotation.Keep;
import androidx.annotation.NonNull;

import java.util.List;

/**
 * Receives shares from getShares. A callback passed there also sets Listener.callbackTag.
 */
@Keep
public interface Garlador$ShareCallback extends Listener {
    /**
     * The list of shares retrieved by a call to {@link Garlador#getShares(Garlador$ShareCallback)}.
     *
     * @param shares possible shares that has been received.
     */
    void shares(@NonNull List<Share> shares);
}
