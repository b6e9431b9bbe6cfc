package co.garlador.garlador;

import androidx.annotation.Keep;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

/**
 * Where the Garlador backend is. By default the URL that Garlador.start names; setApiUrl points the
 * client at another server (set it before start).
 */
@Keep
public final class GarladorSettings {
    private static volatile String apiUrl;

    private GarladorSettings() {}

    /** @param url the backend's base URL, or null for the default. */
    @Keep
    public static void setApiUrl(@Nullable String url) {
        apiUrl = url;
    }

    @NonNull
    static String apiUrl(@NonNull String defaultUrl) {
        String url = apiUrl;
        return url != null ? url : defaultUrl;
    }
}
