package co.garlador.garlador;

import androidx.annotation.Keep;
import androidx.annotation.NonNull;

import java.util.Date;

/**
 * An event the Garlador backend tells of: someone opened a share.
 */
public abstract class NotificationEvent {
    /**
     * @return when the share was opened.
     */
    @Keep
    @NonNull
    public abstract Date getCreatedAt();
}
