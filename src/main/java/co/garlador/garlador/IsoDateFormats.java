package co.garlador.garlador;

import java.text.SimpleDateFormat;
import java.util.Locale;
import java.util.TimeZone;

/**
 * The date format of stored and sent shares: ISO 8601 in UTC, to the millisecond.
 */
final class IsoDateFormats {
    private IsoDateFormats() {}

    /** A new format on each call: SimpleDateFormat must not be shared between threads. */
    static SimpleDateFormat create() {
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSS'Z'", Locale.ENGLISH);
        format.setTimeZone(TimeZone.getTimeZone("UTC"));
        return format;
    }
}
