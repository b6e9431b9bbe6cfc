package co.garlador.garlador;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

/**
 * Writes config values into log text.
 */
final class ConfigStrings {
    private ConfigStrings() {}

    /** A string in quotes, or null without them. */
    static void appendString(@NonNull StringBuilder stringBuilder, @Nullable String value) {
        if (value == null) {
            stringBuilder.append("null");
        } else {
            stringBuilder.append('"').append(value).append('"');
        }
    }
}
