package co.garlador.garlador;

import java.text.SimpleDateFormat;
import java.util.Locale;

/**
 * The date format of the events' and shares' toString: local time, to the second.
 */
final class DisplayDateFormat extends SimpleDateFormat {
    DisplayDateFormat() {
        super("yyyy-MM-dd HH:mm:ss", Locale.ENGLISH);
    }
}
